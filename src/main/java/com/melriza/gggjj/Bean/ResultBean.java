package com.melriza.gggjj.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * One outlet (A0105, A0103): list[0] is its name, content its name, phone (tel://), hours (time://) and address (map://), map its distance.
 */
public class ResultBean implements Serializable {
	/**
	 * Index 0 of list holds the name, so an empty list leaves no name to show.
	 */
	private List<ListBean> list;
	private List<ContentBean> content;
	private MapBean map;

	public List<ListBean> getList() {
		return list;
	}

	public List<ContentBean> getContent() {
		return content;
	}

	public MapBean getMap() {
		return map;
	}
}
