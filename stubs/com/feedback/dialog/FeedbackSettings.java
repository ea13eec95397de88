// Stand-in for the feedback dialog library's settings: holds the texts and options that
// FeedbackDialog builds its dialog from.
package com.feedback.dialog;

public class FeedbackSettings {
    String cancelButtonText, sendButtonText, messageText, title, toastText;
    String bugLabel, ideaLabel, questionLabel, replyTitle, replyCloseButtonText, replyRateButtonText, source;
    int toastDuration, orientation;
    boolean modal, radioButtons;

    public void setCancelButtonText(String text) { cancelButtonText = text; }

    public void setSendButtonText(String text) { sendButtonText = text; }

    public void setMessageText(String text) { messageText = text; }

    public void setTitle(String text) { title = text; }

    public void setToastText(String text) { toastText = text; }

    public void setToastDuration(int duration) { toastDuration = duration; }

    public void setModal(boolean value) { modal = value; }

    public void setBugLabel(String text) { bugLabel = text; }

    public void setIdeaLabel(String text) { ideaLabel = text; }

    public void setQuestionLabel(String text) { questionLabel = text; }

    public void setOrientation(int value) { orientation = value; }

    public void setRadioButtons(boolean value) { radioButtons = value; }

    public void setReplyTitle(String text) { replyTitle = text; }

    public void setReplyCloseButtonText(String text) { replyCloseButtonText = text; }

    public void setReplyRateButtonText(String text) { replyRateButtonText = text; }

    public void setSource(String text) { source = text; }
}
