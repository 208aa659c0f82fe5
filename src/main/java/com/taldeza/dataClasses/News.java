/*
 * News item with title, summary, banner, publish date and a raw blob, plus one Content block and a
 * list of them.
 */
package com.taldeza.dataClasses;

import java.util.List;

public class News {

	public int id;
	public String title;
	public String summary;
	public String banner;
	public long publishDate;
	public byte[] blob;

	public Content content;
	public List<Content> contents;
}
