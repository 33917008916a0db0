/*
 * Plain data holder mapped by ORMLite annotations. Three Java field names differ from their column
 * names (url_image, url_movie, description), and the annotations bridge them.
 */
package com.dalleria.movie.free.kokodede.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A movie of the API's lists; stored as a favorite in the "movie" table (res/raw/ormlite_config).
 */
@DatabaseTable(tableName = "movie")
public class Movie {

    /**
     * The primary key is the API's id rather than a generated one, so createOrUpdate and
     * queryForId both work by it.
     */
    @DatabaseField(id = true)
    private int id;
    @DatabaseField
    private String title;
    @DatabaseField
    private String genre;
    @DatabaseField(columnName = "url_image")
    private String urlImage;
    @DatabaseField(columnName = "url_movie")
    private String urlMovie;
    @DatabaseField
    private String duration;
    @DatabaseField
    private String year;
    @DatabaseField(columnName = "description")
    private String desc;

    // for ORMLite
    public Movie() {
    }

    /**
     * Arguments are positional strings in the order genre, image URL, movie URL, duration, year,
     * description. Callers must match this order, since the compiler cannot catch a swap.
     */
    public Movie(int id, String title, String genre, String urlImage, String urlMovie, String duration, String year, String desc) {
        this.id = id;
        this.title = title;
        this.genre = genre;
        this.urlImage = urlImage;
        this.urlMovie = urlMovie;
        this.duration = duration;
        this.year = year;
        this.desc = desc;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getGenre() {
        return genre;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public String getUrlMovie() {
        return urlMovie;
    }

    public String getDuration() {
        return duration;
    }

    public String getYear() {
        return year;
    }

    public String getDesc() {
        return desc;
    }
}
