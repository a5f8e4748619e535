// Stand-in for the okhttplib library's com.okhttplib.HttpInfo: the request's URL and, after the call,
// the answer's text (or the failure's message).
package com.okhttplib;

public class HttpInfo {

    private String url;
    private String retDetail;

    private HttpInfo(Builder builder) {
        url = builder.url;
    }

    public static Builder Builder() {
        return new Builder();
    }

    public String getUrl() {
        return url;
    }

    public String getRetDetail() {
        return retDetail;
    }

    void setRetDetail(String retDetail) {
        this.retDetail = retDetail;
    }

    /** The encoding the answer's text is read in. */
    public String getResponseEncoding() {
        return "UTF-8";
    }

    public static class Builder {

        private String url;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public HttpInfo build() {
            return new HttpInfo(this);
        }
    }
}
