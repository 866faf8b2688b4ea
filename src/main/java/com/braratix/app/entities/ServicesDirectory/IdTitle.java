/*
 * Contract for items that expose an integer id and a title.
 */
package com.braratix.app.entities.ServicesDirectory;

public interface IdTitle {
    public int getId();
    public String getTitle();

}
