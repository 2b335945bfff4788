/*
 * Builds one row view per saved record and hangs a popup menu on each row's menu icon. The menu
 * handlers act on the row position captured when the row was built. Rename and delete follow the
 * same order: change the list in place, write a reversed copy as JSON through SharedPrefCustom,
 * then call notifyDataSetChanged so the ListView redraws from the changed list. The constructor
 * keeps the caller's list by reference rather than copying it, so the caller sees every edit.
 */
package com.rallerel.measure.volicity.digital.analog.speedometer.CustomClasses;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.google.gson.Gson;
import com.rallerel.measure.volicity.digital.analog.speedometer.R;
import com.rallerel.measure.volicity.digital.analog.speedometer.SoftActivities.MapTrackingActivity;
import com.rallerel.measure.volicity.digital.analog.speedometer.SoftActivities.PreviousRecordActivity;

import java.util.ArrayList;
import java.util.Collections;

 /**
  * List rows for saved tracking records. Each row has a popup menu to rename, delete or open the
  * record, and every change is saved back as JSON of this adapter's list. The list is shown newest
  * first, so it is saved in reverse, oldest first as the history is stored.
  */
 public class PreviousRecordAdapter extends BaseAdapter {
    Drawable draw;
    Context context;
    LayoutInflater inflater;
    public static boolean isDeleteSelected = false;
    /**
     * Position i in getView indexes straight into this list, and rename and delete change it in
     * place.
     */
    ArrayList<PreviousRecordModel> list;

    /**
     * The inflater is fetched once here and reused by every getView call; the same context also
     * builds the popup menu and both dialogs and starts the next activity.
     */
    public PreviousRecordAdapter(Context applicationContext, ArrayList<PreviousRecordModel> list) {
        this.context = applicationContext;
        this.list = list;
        inflater = (LayoutInflater) applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);

    }

    /**
     * The row position serves as the id, so after a delete the ids of the later rows shift down by
     * one.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Inflates a fresh row on every call instead of reusing the recycled view argument, then fills
     * six text fields from the record at position i. The speed fields get the record's unit
     * appended after a space: a max speed of 54 with unit U shows as "54 U".
     */
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // With a null parent, the layout params on the row's root element are not applied against
        // the ListView.
        View rowView = inflater.inflate(R.layout.content_tracking_items, null);
        TextView trackingName = rowView.findViewById(R.id.trackingName);
        TextView distance = rowView.findViewById(R.id.distance);
        TextView time = rowView.findViewById(R.id.time);
        TextView date = rowView.findViewById(R.id.date);
        TextView maxSpeed = rowView.findViewById(R.id.maxSpeed);
        TextView avgSpeed = rowView.findViewById(R.id.avgSpeed);
        ImageView iv_menu=rowView.findViewById(R.id.menuImageView);
        trackingName.setText(list.get(i).getTrackingName());
        distance.setText(list.get(i).getDistance());
        time.setText(list.get(i).getTimeExecution());
        date.setText(list.get(i).getDate());
        maxSpeed.setText(list.get(i).getMaxSpeed() + " " + list.get(i).getSpeedUnit());
        avgSpeed.setText(list.get(i).getAvgSpeed() + " " + list.get(i).getSpeedUnit());

        // The listener captures i, the row's position when it was built, and all three menu
        // actions use that position.
        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(context, view);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        // Every path reaches the return true below, so the click always counts as
                        // handled.
                        switch (item.getItemId()) {
                            case R.id.edit:
                                final EditText input = new EditText(context);
                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.FILL_PARENT);
                                // The field starts out holding the current name, so the user edits
                                // it rather than retyping it.
                                input.setText(list.get(i).getTrackingName());
                                input.setLayoutParams(lp);

                                new AlertDialog.Builder(context)
                                        .setView(input)
                                        .setTitle("Rename Tracking")
                                        .setMessage("Enter name of Tracking.")
                                        .setPositiveButton("Rename", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                try {
                                                    // A new name is accepted only if it is non-blank
                                                    // after trimming and the field holds more than one
                                                    // character, spaces counted. For example, "a" is
                                                    // ignored, while " a" passes and is saved untrimmed.
                                                    if (!input.getText().toString().trim().equals("")) {
                                                        if (input.length() > 1) {
                                                            list.get(i).setTrackingName(input.getText().toString());

                                                            // The whole list is written over the stored history,
                                                            // back in the stored order.
                                                            ArrayList<PreviousRecordModel> stored = new ArrayList<>(list);
                                                            // Only the copy is reversed. The on-screen list
                                                            // keeps its newest-first order, while the stored
                                                            // JSON goes back to the oldest-first order.
                                                            Collections.reverse(stored);
                                                            String json = new Gson().toJson(stored);
                                                            SharedPrefCustom spf = new SharedPrefCustom(context);
                                                            spf.setHistoryList(json);
                                                            // This runs after the write, so the redrawn row
                                                            // shows the new name.
                                                            notifyDataSetChanged();

                                                        }

                                                    }
                                                }catch (Exception e){e.printStackTrace();}


                                            }
                                        })
                                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                            // Cancel does nothing beyond letting the dialog close.
                                            public void onClick(DialogInterface dialog, int whichButton) {

                                            }
                                        }).setIcon(android.R.drawable.ic_dialog_alert)
                                        .show();
                                break;
                            case R.id.delete:
                                new AlertDialog.Builder(context)
                                        .setTitle("Delete !")
                                        .setMessage("Are you sure you want to delete?")
                                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                try {
                                                    // Removes the row at the captured position. With
                                                    // three records and i = 1, the middle record goes
                                                    // and the last slides to index 1;
                                                    // notifyDataSetChanged then rebuilds the rows so
                                                    // each one captures its new position.
                                                    list.remove(i);
                                                    ArrayList<PreviousRecordModel> stored = new ArrayList<>(list);
                                                    Collections.reverse(stored);
                                                    String json = new Gson().toJson(stored);
                                                    SharedPrefCustom spf = new SharedPrefCustom(context);
                                                    spf.setHistoryList(json);
                                                    notifyDataSetChanged();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                        })
                                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {

                                            }
                                        }).setIcon(android.R.drawable.ic_dialog_alert)
                                        .show();
                                break;
                            case R.id.mapView:
                                // Stores this row's record in the static field before
                                // PreviousRecordActivity is started, the same step
                                // MapTrackingActivity's own row click takes.
                                MapTrackingActivity.selectedModel = list.get(i);
                                context.startActivity(new Intent(context, PreviousRecordActivity.class));
                                break;
                        }
                        return true;
                    }
                });
                // The listener is already attached, so items inflated here report their clicks to
                // it as soon as the menu shows.
                popup.inflate(R.menu.popupmenu);
                popup.show();
            }
        });

        return rowView;
    }

    }
