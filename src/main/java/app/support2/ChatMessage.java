/*
 * Holds one chat message as strings: a side code, text or image URL, sender, extra data, avatar
 * URL, timestamp and a flag that tells text from image. Getters cover the text, avatar, type and
 * flag.
 */
package app.support2;

public class ChatMessage {
    private String type;//"1" is shown on the right side
    private String text;//message text or image url
    private String sender;
    private String extra;
    /**
     * ChatAdapter reads the literal string "null" here as no avatar.
     */
    private String avatarUrl; //AvatarUrl
    private String timestamp;
    private String imageFlag;//"1" -> message text, otherwise image url

    public String getText(){
        return text;
    }

    public String getAvatarUrl(){
        return avatarUrl;
    }
    public String getType(){return type; }

    public String getImageFlag(){return imageFlag;}

    public void  setText(String text){
        this.text = text;
    }
    public void setExtra(String extra){
        this.extra = extra;
    }
    public void setAvatarUrl(String avatarUrl){
        this.avatarUrl = avatarUrl;
    }

    public void setTimestamp(String timestamp){
        this.timestamp = timestamp;
    }
    public void setSender(String sender){
        this.sender = sender;
    }
    public void setType(String type){
        this.type = type;
    }

    public void setImageFlag(String imageFlag){this.imageFlag = imageFlag;}

}
