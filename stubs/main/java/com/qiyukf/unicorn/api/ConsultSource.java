package com.qiyukf.unicorn.api;

/** Stand-in for the customer-service SDK (served by no registry, and its chat is its own service): where a consultation comes from. */
public class ConsultSource {
	public final String uri;
	public final String title;
	public final String custom;

	public ConsultSource(String uri, String title, String custom) {
		this.uri = uri;
		this.title = title;
		this.custom = custom;
	}
}
