package com.elnofen.smssched.data.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnofen.smssched.R;
import com.elnofen.smssched.data.ProcessedMessage;
import com.elnofen.smssched.util.DateTimeDisplay;

import java.util.ArrayList;

/**
 * Shows processed messages in a RecyclerView, one row per ProcessedMessage. A row shows
 * recipients, text, date, coloured status and sent and delivered counts. Rows are inflated once
 * with their views cached in a ProcessedViewHolder, and are refilled from the shared list on each
 * bind. Row clicks go through this adapter to an optional MessageClickListener.
 */
public class ProcessedMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener {

    private final Context context;
    /**
     * The caller's list is stored as given, so changes made to it elsewhere show here once the
     * adapter is notified.
     */
    public final ArrayList<ProcessedMessage> dataSet;
    private MessageAdapter.MessageClickListener clickListener;
    private static final int LAYOUT = R.layout.item_processed_message;

    public ProcessedMessageAdapter(Context context, ArrayList<ProcessedMessage> messageList){
        this.dataSet = messageList; this.context = context;
        // getItemId gives each message a stable id from its uuid.
        setHasStableIds(true);
    }

    /**
     * The id is the uuid-based hashCode widened to long, so a message keeps its id as the list
     * reorders.
     */
    @Override
    public long getItemId(int position) {
        return dataSet.get(position).hashCode();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Looking up the child views once here spares onBindViewHolder a findViewById on every
            // bind.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_processed_message, parent, false);
            TextView recipientNameView = v.findViewById(R.id.recipient);
            TextView dateTimeView = v.findViewById(R.id.dateTime);
            TextView messageView = v.findViewById(R.id.messageText);
            // All rows share this adapter as their click listener, so one handler serves every
            // row.
            v.setOnClickListener(this);
            TextView messageStatusView = v.findViewById(R.id.message_status_view);
            TextView sentCountView = v.findViewById(R.id.sent_count_view);
            TextView deliveredCountView = v.findViewById(R.id.delivered_count_view);
            return new ProcessedViewHolder(v, recipientNameView, dateTimeView, messageView, messageStatusView, sentCountView, deliveredCountView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ProcessedMessage message = dataSet.get(position);
        // The cast holds because onCreateViewHolder only ever returns ProcessedViewHolder.
        ProcessedViewHolder holder = (ProcessedViewHolder) viewHolder;

        holder.recipientNameView.setText(message.getInfo().getFullRecipientList(context));
        holder.messageView.setText(message.getInfo().getText());
        holder.dateTimeView.setText(DateTimeDisplay.INSTANCE.formatDateAndTime(context,message.getDate()));
        holder.messageStatusView.setText(context.getString(R.string.status, message.getStatus(context)));
        // getStatusColor returns a colour resource id, which ContextCompat resolves to an actual
        // colour value.
        holder.messageStatusView.setTextColor(ContextCompat.getColor(context, message.getStatusColor()));
        // Both counts are measured against the number of recipients; for three recipients with two
        // sent, the format gets 2 and 3.
        holder.sentCountView.setText(context.getString(R.string.sent_count, message.getSentCount(), message.getInfo().numberCount()));
        holder.deliveredCountView.setText(context.getString(R.string.delivered_count, message.getDeliveredCount(), message.getInfo().numberCount()));
        // Delivered counts are only shown for messages that asked for delivery reports, and the
        // row collapses otherwise.
        holder.deliveredCountView.setVisibility(message.getDeliveryReport() ? View.VISIBLE : View.GONE);

    }

    @Override
    public void onClick(View v) {
        // Clicks made before a listener is set are ignored; the listener gets the row view, not
        // its position.
        if (clickListener != null) clickListener.onMessageClick(v);
    }

    public void setMessageClickListener(MessageAdapter.MessageClickListener listener){
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    class ProcessedViewHolder extends RecyclerView.ViewHolder {
        TextView recipientNameView;
        TextView dateTimeView;
        TextView messageView;
        TextView messageStatusView;
        TextView deliveredCountView;
        TextView sentCountView;
        /**
         * The sent view comes before the delivered view here, the reverse of the field order.
         */
        ProcessedViewHolder(View view, TextView recipientNameView, TextView dateTimeView, TextView messageView, TextView messageStatusView, TextView sentCountView, TextView deliveredCountView){
            super(view);
            this.recipientNameView = recipientNameView;
            this.dateTimeView = dateTimeView;
            this.messageView = messageView;
            this.messageStatusView = messageStatusView;
            this.sentCountView = sentCountView;
            this.deliveredCountView = deliveredCountView;
        }

    }
}
