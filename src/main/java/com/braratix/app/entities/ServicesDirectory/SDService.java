package com.braratix.app.entities.ServicesDirectory;

/**
 * One service of a directory category. The directory list shows categories and services through
 * IdTitle, and tells them apart by class.
 */
public class SDService implements IdTitle {
	private int Id;
	private String Title;

	@Override
	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	@Override
	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}
}
