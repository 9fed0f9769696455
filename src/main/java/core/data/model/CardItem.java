/*
 * Plain mutable holder for one entry of the cards feed. Each field is a String that its setter
 * stores and its getter returns unchanged, with no checks or conversion, so a field that was never
 * set reads as null.
 */
package core.data.model;

/**
 * One profile of the cards feed.
 */
public class CardItem {
    /**
     * All ten values, the date and the age included, are kept as the text given; nothing here
     * parses or compares them, so a caller that needs a number or a date must convert the value
     * itself.
     */
    private String cid, categoryName, nid, newsImage, newsHeading, newsDescription, newsDate, newsAge, newsProfession, newsInterest;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getNewsImage() {
        return newsImage;
    }

    public void setNewsImage(String newsImage) {
        this.newsImage = newsImage;
    }

    public String getNewsHeading() {
        return newsHeading;
    }

    public void setNewsHeading(String newsHeading) {
        this.newsHeading = newsHeading;
    }

    public String getNewsDescription() {
        return newsDescription;
    }

    public void setNewsDescription(String newsDescription) {
        this.newsDescription = newsDescription;
    }

    public String getNewsDate() {
        return newsDate;
    }

    public void setNewsDate(String newsDate) {
        this.newsDate = newsDate;
    }

    public String getNewsAge() {
        return newsAge;
    }

    public void setNewsAge(String newsAge) {
        this.newsAge = newsAge;
    }

    public String getNewsProfession() {
        return newsProfession;
    }

    public void setNewsProfession(String newsProfession) {
        this.newsProfession = newsProfession;
    }

    public String getNewsInterest() {
        return newsInterest;
    }

    public void setNewsInterest(String newsInterest) {
        this.newsInterest = newsInterest;
    }
}
