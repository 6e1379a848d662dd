package com.calnora.aisyiyah.Helper;

/**
 * One row of the lists built on listview_item_pasien. The shown fields (title, thumbnailUrl,
 * rating, genre, year, tujuan) and the hidden ones (satu to sepuluh) mean what each screen puts
 * in them. The other row types of the adapters are this one under their own names.
 */
public class RoDataList {
    private String title, thumbnailUrl, rating, genre, year, tujuan;
    private String satu, dua, tiga, empat, lima, enam, tujuh, delapan, sembilan, sepuluh;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getThumbnailUrl() { return thumbnailUrl; }
    public void setThumbnailUrl(String thumbnailUrl) { this.thumbnailUrl = thumbnailUrl; }
    public String getRating() { return rating; }
    public void setRating(String rating) { this.rating = rating; }
    public String getGenre() { return genre; }
    public void setGenre(String genre) { this.genre = genre; }
    public String getYear() { return year; }
    public void setYear(String year) { this.year = year; }
    public String getTujuan() { return tujuan; }
    public void setTujuan(String tujuan) { this.tujuan = tujuan; }

    public String getSatu() { return satu; }
    public void setSatu(String satu) { this.satu = satu; }
    public String getDua() { return dua; }
    public void setDua(String dua) { this.dua = dua; }
    public String getTiga() { return tiga; }
    public void setTiga(String tiga) { this.tiga = tiga; }
    public String getEmpat() { return empat; }
    public void setEmpat(String empat) { this.empat = empat; }
    public String getLima() { return lima; }
    public void setLima(String lima) { this.lima = lima; }
    public String getEnam() { return enam; }
    public void setEnam(String enam) { this.enam = enam; }
    public String getTujuh() { return tujuh; }
    public void setTujuh(String tujuh) { this.tujuh = tujuh; }
    public String getDelapan() { return delapan; }
    public void setDelapan(String delapan) { this.delapan = delapan; }
    public String getSembilan() { return sembilan; }
    public void setSembilan(String sembilan) { this.sembilan = sembilan; }
    public String getSepuluh() { return sepuluh; }
    public void setSepuluh(String sepuluh) { this.sepuluh = sepuluh; }
}
