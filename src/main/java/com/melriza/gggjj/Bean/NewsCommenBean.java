package com.melriza.gggjj.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * News list reply (A0101): recode, code, msg and result[0].news.newsList.
 */
public class NewsCommenBean implements Serializable {
	/**
	 * The news list sits at result.get(0).getNews().getNewsList(). Any step on that path can be
	 * null, and result can be empty.
	 */
	private List<ResultBean> result;
	private String recode;
	private String code;
	private String msg;

	public List<ResultBean> getResult() {
		return result;
	}

	public String getRecode() {
		return recode;
	}

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public static class ResultBean implements Serializable {
		private NewsBean news;

		public NewsBean getNews() {
			return news;
		}
	}

	public static class NewsBean implements Serializable {
		private List<NewsSubBean> newsList;

		public List<NewsSubBean> getNewsList() {
			return newsList;
		}
	}
}
