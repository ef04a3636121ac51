/*
 * Fetches an article's content for one of four sources and renders it into the WebView as an HTML
 * page built here. showContent picks the request url by source type. On the asynchronous answer it
 * turns the response into HTML with the matching builder and loads it with the request url as
 * base, so relative links resolve against that url. Each builder also records the answer's share
 * link in shareLink, which getShareLink reads later. noImage is checked anew on every build, so a
 * changed setting or network applies to the next article.
 */
package com.fenverio.cardnews.activity.NewsContent;

import android.app.Activity;
import android.webkit.WebView;

import com.fenverio.cardnews.activity.NewsContentActivity;
import com.fenverio.cardnews.beans.DoubanMoment.DoubanMomentItem;
import com.fenverio.cardnews.beans.DoubanMoment.DoubanMomentStory;
import com.fenverio.cardnews.beans.Img;
import com.fenverio.cardnews.beans.NewsContent;
import com.fenverio.cardnews.beans.NewsContentContainer;
import com.fenverio.cardnews.beans.Video;
import com.fenverio.cardnews.utils.Apis;
import com.fenverio.cardnews.utils.ComUtils;
import com.fenverio.cardnews.utils.OKHttpUtil;
import com.fenverio.cardnews.utils.PrefUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.regex.Pattern;

/**
 * Loads an article of its source through OKHttpUtil and shows it in the WebView. Images are left
 * out on cellular data with "isNoImage" set. Offline the WebView loads the article's link itself,
 * so its client shows the error view.
 */
public class NewsContentHelper {
    /**
     * Matches any img tag regardless of case, up to its first closing angle bracket, so withImages
     * removes whole tags.
     */
    private static final String IMG_TAG = "(?i)<img[^>]*>";
    private Activity activity;
    private WebView webView;
    private String newsId;
    private String link;
    private String shareLink;
    private Gson gson = new Gson();

    public NewsContentHelper(Activity activity, WebView webView, String newsId, String link) {
        this.activity = activity;
        this.webView = webView;
        this.newsId = newsId;
        this.link = link;
    }

    /**
     * The share link the answer gave, or null before it arrived or when it has none.
     */
    public String getShareLink() {
        return shareLink;
    }

    /**
     * A sourceType that matches none of NewsContentActivity's constants falls to the default
     * branch: it asks getNewsContentUrl and parses the answer with netEaseHtml.
     */
    public void showContent(final int sourceType) {
        if (!ComUtils.isNetworkConnection()) {
            webView.loadUrl(link);
            return;
        }
        String url;
        switch (sourceType) {
            case NewsContentActivity.ZHIHUDAILY:
                url = Apis.getHuDailyContentUrl(newsId);
                break;
            case NewsContentActivity.GuokrNews:
                url = Apis.getGuokrContentUrl(newsId);
                break;
            case NewsContentActivity.DOUBANMOMENT:
                url = Apis.getDoubanMomentContentUrl(newsId);
                break;
            default:
                url = Apis.getNewsContentUrl(newsId);
                break;
        }
        // A final copy lets the callback pass the request url as the page's base.
        final String contentUrl = url;
        OKHttpUtil.getAsyn(url, new OKHttpUtil.ResultCallback() {
            @Override
            public void onResponse(String response) {
                String html;
                // The same sourceType chooses the builder, so each answer is parsed by the builder
                // that matches its request.
                switch (sourceType) {
                    case NewsContentActivity.ZHIHUDAILY:
                        html = zhihuHtml(response);
                        break;
                    case NewsContentActivity.GuokrNews:
                        // The Guokr answer is used as HTML as it stands, with images stripped only
                        // when noImage holds.
                        html = withImages(response);
                        break;
                    case NewsContentActivity.DOUBANMOMENT:
                        html = doubanHtml(response);
                        break;
                    default:
                        html = netEaseHtml(response);
                        break;
                }
                webView.loadDataWithBaseURL(contentUrl, html, "text/html", "utf-8", null);
            }

            @Override
            public void onLoadError(String response) {
                // On failure the WebView is left unchanged; only ComUtils.showErrorHint runs.
                ComUtils.showErrorHint(activity, response);
            }
        });
    }

    /**
     * True only on cellular data with the isNoImage preference set. The default of false keeps
     * images when the preference was never stored.
     */
    private boolean noImage() {
        return ComUtils.isCellularData() && PrefUtil.getBoolean("isNoImage", false);
    }

    private String withImages(String html) {
        return noImage() ? html.replaceAll(IMG_TAG, "") : html;
    }

    /**
     * Wraps the body with a device-width viewport and a style that scales images down to the
     * screen width while keeping their aspect ratio.
     */
    private static String page(String title, String subtitle, String body) {
        return "<html><head><meta name=\"viewport\" content=\"width=device-width\"/>"
                + "<style>img{max-width:100%;height:auto}</style></head><body>"
                + "<h2>" + title + "</h2><p style=\"color:gray\">" + subtitle + "</p>"
                + body + "</body></html>";
    }

    /**
     * The answer is {"newsId":{...}}; each img, video and link goes where its ref mark stands.
     */
    private String netEaseHtml(String response) {
        // The answer's top-level key is the article id itself. Its first quoted occurrence is
        // renamed to newsContent to fit NewsContentContainer's fixed field, and Pattern.quote
        // keeps any regex characters in the id literal. For example, {"ABC123":{...}} becomes
        // {"newsContent":{...}}.
        NewsContentContainer container = gson.fromJson(
                response.replaceFirst("\"" + Pattern.quote(newsId) + "\"", "\"newsContent\""),
                NewsContentContainer.class);
        NewsContent content = container.getNewsContent();
        shareLink = content.getShareLink();
        String body = content.getBody();
        if (content.getImg() != null) {
            for (Img img : content.getImg()) {
                // With noImage the ref mark is replaced by nothing, so the raw mark does not show
                // in the page.
                body = body.replace(img.getRef(), noImage() ? "" : "<img src=\"" + img.getSrc() + "\"/>");
            }
        }
        if (content.getVideo() != null) {
            for (Video video : content.getVideo()) {
                // Videos are embedded whether or not images are turned off.
                body = body.replace(video.getRef(), "<video src=\"" + video.getUrl_mp4()
                        + "\" poster=\"" + video.getCover() + "\" controls=\"controls\" width=\"100%\"></video>");
            }
        }
        if (content.getLink() != null) {
            for (NewsContent.LinkBean linkBean : content.getLink()) {
                body = body.replace(linkBean.getRef(), "<a href=\"" + linkBean.getHref() + "\">" + linkBean.getTitle() + "</a>");
            }
        }
        // The subtitle joins source and publish time with two spaces.
        return page(content.getTitle(), content.getSource() + "  " + content.getPtime(), body);
    }

    private String zhihuHtml(String response) {
        // The answer is parsed as a tree because only four keys are read. share_url and css are
        // checked for presence; title and body are read without a check.
        JsonObject story = new JsonParser().parse(response).getAsJsonObject();
        if (story.has("share_url")) {
            shareLink = story.get("share_url").getAsString();
        }
        String css = "";
        if (story.has("css")) {
            for (int i = 0; i < story.getAsJsonArray("css").size(); i++) {
                // Each css url becomes a stylesheet link placed before the body, so the page gets
                // the source's own styling.
                css += "<link rel=\"stylesheet\" href=\"" + story.getAsJsonArray("css").get(i).getAsString() + "\"/>";
            }
        }
        return page(story.get("title").getAsString(), "", css + withImages(story.get("body").getAsString()));
    }

    /**
     * Each photo takes the place of the img tag that carries its id.
     */
    private String doubanHtml(String response) {
        DoubanMomentStory story = gson.fromJson(response, DoubanMomentStory.class);
        shareLink = story.getShort_url();
        String content = story.getContent();
        if (story.getPhotos() != null) {
            for (DoubanMomentItem.ThumbsBean photo : story.getPhotos()) {
                // The whole img tag carrying that id attribute is replaced with one that points at
                // the photo's medium url, wherever the id sits among the tag's attributes.
                content = content.replaceAll("<img[^>]*id=\"" + photo.getId() + "\"[^>]*>",
                        "<img src=\"" + photo.getMedium().getUrl() + "\"/>");
            }
        }
        // withImages runs after the photo swap, so under noImage the swapped-in tags are removed
        // as well.
        return page(story.getTitle(), story.getAbs(), withImages(content));
    }
}
