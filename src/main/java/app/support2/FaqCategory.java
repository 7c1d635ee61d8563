/*
 * Holds one FAQ category as a mutable bean: heading text (title, subtitle, summary), display
 * fields (type, icon URL, link URL, hint, tip) and the FaqItem entries it groups. Only the heading
 * text and the item list can be read back. The other display fields have setters only.
 */
package app.support2;

import java.util.List;

/**
 * 常见问题
 */
public class FaqCategory {
    private String title;
    private String subtitle;
    private String summary;

    private String type;
    private String iconUrl;
    private String linkUrl;
    private String hint;
    private String tip;

    /**
     * Assigned directly by setFaqItems, so later changes the caller makes to that list show here.
     * It stays null until the setter is called.
     */
    private List<FaqItem> faqItems;

    public String getTitle() {
        return title;
    }


    public List<FaqItem> getFaqItems() {
        return faqItems;
    }

    public String getSummary() {
        return summary;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setFaqItems(List<FaqItem> faqItems) {
        this.faqItems = faqItems;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
