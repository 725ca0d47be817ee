package com.elnofen.smssched.data;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;

import com.elnofen.smssched.R;

/**
 * Record of a message after a send attempt. It copies every field of the original Message and adds
 * an outcome status, an optional failure reason and sent and delivered counters. The status
 * chooses both the localized status text and its colour. Equality and hashing depend only on the
 * uuid.
 */
public class ProcessedMessage extends Message {

    /**
     * Only these three values get their own text or colour; any other status shows empty text and
     * a black colour.
     */
    public static final int STATUS_FAILURE = -1;
    public static final int STATUS_SENT = 1;
    public static final int STATUS_DELIVERED = 2;

    private int status;
    private String failureReason = null;

    /**
     * Counters start at 0 for each new record and grow by one per onSent/onDelivered call, or are
     * set directly when restored.
     */
    private int sentCount = 0;
    private int deliveredCount = 0;

    /**
     * The failure reason may be null, which getStatus(Context) turns into an empty argument for
     * the failure string.
     */
    public ProcessedMessage(Message m, int status, @Nullable String failureReason) {
        super(m.getInfo(), m.getDate(), m.getRepeater(), m.getRepeatTimes(), m.getDeliveryReport(),
                m.getSentNotification(), m.getSimSlot(), m.getUuid(), m.getSuspended());
        setStatus(status);
        setFailureReason(failureReason);
    }



    public void setSentCount(int sentCount) {
        this.sentCount = sentCount;
    }

    public void setDeliveredCount(int deliveredCount) {
        this.deliveredCount = deliveredCount;
    }

    public void onSent() {
        sentCount++;
    }

    public void onDelivered() {
        deliveredCount++;
    }

    public String getStatus(Context context) {
        switch (getStatus()) {


            case ProcessedMessage.STATUS_FAILURE:
                return context.getString(R.string.status_failure, getFailureReason() != null ? getFailureReason() : "");
            case ProcessedMessage.STATUS_SENT:
                return context.getString(R.string.status_sent);
            case ProcessedMessage.STATUS_DELIVERED:
                return context.getString(R.string.status_delivered);
            default:
                return "";
        }
    }

    @ColorRes
    public int getStatusColor() {
        // A message counts as failed whenever it has a reason or the failure status.
        if (getFailureReason() == null && status != STATUS_FAILURE) {
            if (status == STATUS_SENT) {
                return R.color.messageStatus_sent;
            } else if (status == STATUS_DELIVERED) {
                return R.color.messageStatus_ok;
            } else return android.R.color.black;
        } else {
            return R.color.messageStatus_failure;
        }

    }

    /**
     * Status, counts and reason are ignored, so two records of the same message with different
     * outcomes compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ProcessedMessage)
            return ((ProcessedMessage) obj).getUuid().equals(getUuid());
        else return false;
    }

    /**
     * Matches equals by hashing the same uuid, so records stay consistent as hash keys.
     */
    @Override
    public int hashCode() {
        return getUuid().hashCode();
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getFailureReason() {
        return failureReason;
    }

    public void setFailureReason(String failureReason) {
        this.failureReason = failureReason;
    }

    public int getSentCount() {
        return sentCount;
    }

    public int getDeliveredCount() {
        return deliveredCount;
    }
}
