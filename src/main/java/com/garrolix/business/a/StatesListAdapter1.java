/*
 * Binds a list of entries to RecyclerView rows, showing each entry's name and an icon that marks
 * it done or not done against a second list, then turns row clicks into navigation. The entry with
 * id "1" always opens. Any other entry opens only when the done list holds the entry whose id is
 * one lower. An entry named "art" first shows a full-screen interstitial ad behind a progress
 * dialog, trying up to four loads, then opens Vidoess. Other entries open VideooActivity at once.
 * Every navigation finishes the hosting activity, and the dialog and both ad fields are shared by
 * all rows and attempts.
 */
package com.garrolix.business.a;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.garrolix.business.R;

import java.util.ArrayList;

/**
 * Shows one row per entry of statesListModels. An entry counts as done when taskStatusModels
 * holds an entry with the same state id. Clicking a row opens the next screen and finishes the
 * hosting activity, so the context passed in must be an Activity or the cast in every click path
 * throws ClassCastException.
 */
public class StatesListAdapter1 extends RecyclerView.Adapter<StatesListAdapter1.MyViewHolder> {

    /**
     * Used to inflate nothing here, but to build dialogs, ads and intents, to read drawables and
     * strings, and to finish the screen by casting it to Activity.
     */
    Context context;
    /**
     * One dialog field shared by every row: each "art" click replaces it, and whichever listener
     * ends the ad chain dismisses the one stored last.
     */
    ProgressDialog dialog;
    /**
     * Holds the ad for the first two load attempts; the first retry overwrites it, so onAdLoaded
     * always shows the instance that was loaded last.
     */
    InterstitialAd interstitialAd;
    /**
     * Holds the ad for the third and fourth load attempts, which reuse this field in the same way
     * the first two reuse interstitialAd.
     */
    InterstitialAd interstitialAd1;


    /**
     * statesListModels supplies one row per element and fixes getItemCount. taskStatusModels is
     * read only for its state ids, as the set of done entries; its order and names are never used.
     */
    private ArrayList<StatesListModel> statesListModels,taskStatusModels;
    /** Passed on to Vidoess: "1" when this adapter serves HomeActivity2's list, "" for HomeActivity's. */
    private final String taskList;

    /**
     * Stores both lists as given, so later changes to them show up on the next bind or click. The
     * context also decides taskList once, here.
     */
    public StatesListAdapter1(Context context, ArrayList<StatesListModel> statesListModels,ArrayList<StatesListModel> taskStatusModels) {
        this.context = context;
        this.statesListModels = statesListModels;
        this.taskStatusModels = taskStatusModels;
        // The instanceof test is the only place the hosting screen type is checked, so any host
        // other than HomeActivity2 yields the empty string.
        this.taskList = context instanceof HomeActivity2 ? "1" : "";
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, so RecyclerView adds the row itself; the layout must
        // contain the three ids MyViewHolder looks up.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.state_list_item, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Sets the icon and the enabled state from the done list, sets the name, and installs a click
     * listener that captures this bind's position for all later lookups in statesListModels.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // With an empty done list the icon is left unchanged. Holders are recycled, so the row is
        // enabled first and disabled again below only when this entry is done.
        holder.mainLinearLayout.setEnabled(true);
        // The done list is scanned linearly for each bind, so one bind costs one pass over
        // taskStatusModels at most.
        if (!taskStatusModels.isEmpty()) {
            // Each done entry that does not match sets the cross icon again, and the first match
            // overwrites it with the check and stops. With done ids "2","5" and this entry's id
            // "5", the icon is a cross after k=0 and a check after k=1.
            for (int k = 0; k < taskStatusModels.size(); k++) {
                String s = taskStatusModels.get(k).getStateId();
                // Ids are compared with case-sensitive equals here, while the click path uses
                // equalsIgnoreCase; for numeric ids the two agree.
                if (statesListModels.get(position).getStateId().equals(s)) {
                    holder.location.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_check_black_24dp));
                    // A disabled view does not perform clicks, so a row that is done ignores taps
                    // even though its listener is still set.
                    holder.mainLinearLayout.setEnabled(false);
                    break;
                } else {
                    holder.location.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_clear_black_24dp));
                }

            }
        }




        // The name is set on every bind because holders are recycled and may still show a previous
        // entry's text.
        holder.tvCommenterName.setText(statesListModels.get(position).getStateName());


        // A new listener replaces the old one on each bind, so a recycled holder never keeps a
        // stale position.
        holder.mainLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Id "1" needs no done entry before it, so this branch skips the lookup that every
                // other id goes through.
                if (statesListModels.get(position).getStateId().equalsIgnoreCase("1")) {
                    // Only an entry named "art" shows an interstitial first and then opens
                    // Vidoess; every other unlocked entry goes straight to VideooActivity.
                    if (statesListModels.get(position).getStateName().equalsIgnoreCase("art")) {
                        // The dialog stays up while the ad loads. It is dismissed in
                        // onInterstitialDismissed, which the last failed retry also calls.
                        dialog = new ProgressDialog(context);
                        // The text is fixed here, and the dialog has no cancel handling set, so it
                        // stays until a listener in the ad chain dismisses it.
                        dialog.setMessage("Please wait.....");
                        dialog.show();

                        // Ad placement id comes from the fbinterstitial string resource; every
                        // retry in the chain uses the same one.
                        interstitialAd = new InterstitialAd(context, context.getString(R.string.fbinterstitial));
                        // Set listeners for the Interstitial Ad
                        interstitialAd.setAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {

                            }

                            @Override
                            public void onInterstitialDismissed(final Ad ad) {
                                // Runs after the user closes the ad, so the next screen opens only
                                // once the ad is gone; the same body is repeated in each retry
                                // level.
                                dialog.dismiss();
                                Intent intent = new Intent(context, Vidoess.class);
                                // The id is read again from statesListModels at dismissal time,
                                // using the position captured at bind time.
                                intent.putExtra("TaskId", statesListModels.get(position).getStateId());
                                // Vidoess receives both extras, while VideooActivity is given only
                                // TaskId.
                                intent.putExtra("TaskList", taskList);
                                // Starting the next screen before finish keeps the order that puts
                                // the new activity on top before this one closes.
                                context.startActivity(intent);
                                ((Activity) context).finish();
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // Second load attempt, made only after the first reports an error;
                                // it reuses the interstitialAd field, so the first instance is
                                // dropped.
                                interstitialAd = new InterstitialAd(context, context.getString(R.string.fbinterstitial));
                                // Set listeners for the Interstitial Ad
                                interstitialAd.setAdListener(new InterstitialAdListener() {
                                    @Override
                                    public void onInterstitialDisplayed(Ad ad) {

                                    }

                                    @Override
                                    public void onInterstitialDismissed(final Ad ad) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(context, Vidoess.class);
                                        intent.putExtra("TaskId", statesListModels.get(position).getStateId());
                                        intent.putExtra("TaskList", taskList);
                                        context.startActivity(intent);
                                        ((Activity) context).finish();
                                    }

                                    @Override
                                    public void onError(Ad ad, AdError adError) {

                                        // Third attempt, moving to the interstitialAd1 field after
                                        // two errors on interstitialAd.
                                        interstitialAd1 = new InterstitialAd(context, context.getString(R.string.fbinterstitial));
                                        // Set listeners for the Interstitial Ad
                                        interstitialAd1.setAdListener(new InterstitialAdListener() {
                                            @Override
                                            public void onInterstitialDisplayed(Ad ad) {

                                            }

                                            @Override
                                            public void onInterstitialDismissed(final Ad ad) {
                                                dialog.dismiss();
                                                Intent intent = new Intent(context, Vidoess.class);
                                                intent.putExtra("TaskId", statesListModels.get(position).getStateId());
                                                intent.putExtra("TaskList", taskList);
                                                context.startActivity(intent);
                                                ((Activity) context).finish();
                                            }

                                            @Override
                                            public void onError(Ad ad, AdError adError) {
                                                // Fourth and final attempt, again into
                                                // interstitialAd1, overwriting the third instance.
                                                interstitialAd1 = new InterstitialAd(context, context.getString(R.string.fbinterstitial));
                                                // Set listeners for the Interstitial Ad
                                                interstitialAd1.setAdListener(new InterstitialAdListener() {
                                                    @Override
                                                    public void onInterstitialDisplayed(Ad ad) {

                                                    }

                                                    @Override
                                                    public void onInterstitialDismissed(final Ad ad) {
                                                        dialog.dismiss();
                                                        Intent intent = new Intent(context, Vidoess.class);
                                                        intent.putExtra("TaskId", statesListModels.get(position).getStateId());
                                                        intent.putExtra("TaskList", taskList);
                                                        context.startActivity(intent);
                                                        ((Activity) context).finish();
                                                    }

                                                    // After the last retry fails the screen opens without the ad.
                                                    @Override
                                                    public void onError(Ad ad, AdError adError) {
                                                        // Calls this listener's own dismissal method, which
                                                        // dismisses the dialog and opens Vidoess, so the
                                                        // user still reaches the screen after four failed
                                                        // loads.
                                                        onInterstitialDismissed(ad);
                                                    }

                                                    @Override
                                                    public void onAdLoaded(Ad ad) {
                                                        // Interstitial ad is loaded and ready to be displayed
                                                        // Show the ad
                                                        interstitialAd1.show();
                                                    }

                                                    @Override
                                                    public void onAdClicked(Ad ad) {
                                                        // Interstitial ad clicked
                                                    }

                                                    @Override
                                                    public void onLoggingImpression(Ad ad) {
                                                        // Interstitial ad impression logged
                                                    }
                                                });
                                                // Load is started after the listener is set, so no
                                                // load or error event can arrive before there is a
                                                // listener to handle it.
                                                interstitialAd1.loadAd();
                                            }

                                            @Override
                                            public void onAdLoaded(Ad ad) {
                                                // Interstitial ad is loaded and ready to be displayed
                                                // Show the ad
                                                interstitialAd1.show();
                                            }

                                            @Override
                                            public void onAdClicked(Ad ad) {
                                                // Interstitial ad clicked
                                            }

                                            @Override
                                            public void onLoggingImpression(Ad ad) {
                                                // Interstitial ad impression logged
                                            }
                                        });
                                        // Starts the third load; its result is handled by the
                                        // listener set just above, which either shows it or starts
                                        // the fourth.
                                        interstitialAd1.loadAd();
                                    }

                                    @Override
                                    public void onAdLoaded(Ad ad) {
                                        // Interstitial ad is loaded and ready to be displayed
                                        // Show the ad
                                        interstitialAd.show();
                                    }

                                    @Override
                                    public void onAdClicked(Ad ad) {
                                        // Interstitial ad clicked
                                    }

                                    @Override
                                    public void onLoggingImpression(Ad ad) {
                                        // Interstitial ad impression logged
                                    }
                                });
                                // Starts the second load; a success shows the ad and a failure
                                // leads to the third attempt.
                                interstitialAd.loadAd();
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // Interstitial ad is loaded and ready to be displayed
                                // Show the ad
                                interstitialAd.show();
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                                // Interstitial ad clicked
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                                // Interstitial ad impression logged
                            }
                        });
                        // First load of the chain; nothing after this line runs on click until the
                        // ad reports loaded or an error.
                        interstitialAd.loadAd();

                    } else {
                        // Non-"art" entries open VideooActivity with no ad and no dialog.
                        Intent intent = new Intent(context, VideooActivity.class);
                        intent.putExtra("TaskId", statesListModels.get(position).getStateId());
                        // Like every other path, this starts the screen and then finishes the
                        // host, leaving this list off the back stack.
                        context.startActivity(intent);
                        ((Activity) context).finish();
                    }
                } else {

                    // An empty done list means nothing before this entry can be done, so only this
                    // case shows the toast.
                    if(!taskStatusModels.isEmpty()) {
                        // Searches for a done entry whose id is one less than this entry's id; the
                        // first such entry wins and the method returns.
                        for (int s = 0; s < taskStatusModels.size(); s++) {
                            String m = taskStatusModels.get(s).getStateId();
                            // An entry with id other than "1" unlocks only when the entry one
                            // below it is done: for id "4" this builds "3" and searches
                            // taskStatusModels for it. The id must parse as an integer, or
                            // Integer.valueOf throws NumberFormatException on click.
                            String n = String.valueOf(Integer.valueOf(statesListModels.get(position).getStateId()) - 1);
                            // Matching ignores case, as the "1" test above does. If no done entry
                            // matches, the loop ends with no navigation and no message.
                            if (m.equalsIgnoreCase(n)) {
                                // Inside the unlocked case the "art" test and the ad chain repeat
                                // the id "1" path, with the same four load attempts and the same
                                // fallback.
                                if (statesListModels.get(position).getStateName().equalsIgnoreCase("art")) {
                                    dialog = new ProgressDialog(context);
                                    dialog.setMessage("Please wait.....");
                                    dialog.show();

                                    // Same placement string as the first chain, so both branches
                                    // use a single ad unit.
                                    interstitialAd = new InterstitialAd(context, context.getString(R.string.fbinterstitial));
                                    // Set listeners for the Interstitial Ad
                                    interstitialAd.setAdListener(new InterstitialAdListener() {
                                        @Override
                                        public void onInterstitialDisplayed(Ad ad) {

                                        }

                                        @Override
                                        public void onInterstitialDismissed(final Ad ad) {
                                            // Same order as in the id "1" branch: dismiss the
                                            // dialog, start Vidoess with TaskId and TaskList, then
                                            // finish the host.
                                            dialog.dismiss();
                                            Intent intent = new Intent(context, Vidoess.class);
                                            intent.putExtra("TaskId", statesListModels.get(position).getStateId());
                                            intent.putExtra("TaskList", taskList);
                                            context.startActivity(intent);
                                            ((Activity) context).finish();
                                        }

                                        @Override
                                        public void onError(Ad ad, AdError adError) {
                                            // Second attempt for this branch, overwriting the
                                            // interstitialAd field just as in the id "1" chain.
                                            interstitialAd = new InterstitialAd(context, context.getString(R.string.fbinterstitial));
                                            // Set listeners for the Interstitial Ad
                                            interstitialAd.setAdListener(new InterstitialAdListener() {
                                                @Override
                                                public void onInterstitialDisplayed(Ad ad) {

                                                }

                                                @Override
                                                public void onInterstitialDismissed(final Ad ad) {
                                                    dialog.dismiss();
                                                    Intent intent = new Intent(context, Vidoess.class);
                                                    intent.putExtra("TaskId", statesListModels.get(position).getStateId());
                                                    intent.putExtra("TaskList", taskList);
                                                    context.startActivity(intent);
                                                    ((Activity) context).finish();
                                                }

                                                @Override
                                                public void onError(Ad ad, AdError adError) {

                                                    // Third attempt for this branch, stored in
                                                    // interstitialAd1.
                                                    interstitialAd1 = new InterstitialAd(context, context.getString(R.string.fbinterstitial));
                                                    // Set listeners for the Interstitial Ad
                                                    interstitialAd1.setAdListener(new InterstitialAdListener() {
                                                        @Override
                                                        public void onInterstitialDisplayed(Ad ad) {

                                                        }

                                                        @Override
                                                        public void onInterstitialDismissed(final Ad ad) {
                                                            dialog.dismiss();
                                                            Intent intent = new Intent(context, Vidoess.class);
                                                            intent.putExtra("TaskId", statesListModels.get(position).getStateId());
                                                            intent.putExtra("TaskList", taskList);
                                                            context.startActivity(intent);
                                                            ((Activity) context).finish();
                                                        }

                                                        @Override
                                                        public void onError(Ad ad, AdError adError) {
                                                            // Fourth and last attempt for this branch; its error
                                                            // handler is the one that stops retrying.
                                                            interstitialAd1 = new InterstitialAd(context, context.getString(R.string.fbinterstitial));
                                                            // Set listeners for the Interstitial Ad
                                                            interstitialAd1.setAdListener(new InterstitialAdListener() {
                                                                @Override
                                                                public void onInterstitialDisplayed(Ad ad) {

                                                                }

                                                                @Override
                                                                public void onInterstitialDismissed(final Ad ad) {
                                                                    dialog.dismiss();
                                                                    Intent intent = new Intent(context, Vidoess.class);
                                                                    intent.putExtra("TaskId", statesListModels.get(position).getStateId());
                                                                    intent.putExtra("TaskList", taskList);
                                                                    context.startActivity(intent);
                                                                    ((Activity) context).finish();
                                                                }

                                                                @Override
                                                                public void onError(Ad ad, AdError adError) {
                                                                    // Ends the chain after four failures by running the
                                                                    // dismissal path, so the dialog closes and Vidoess
                                                                    // still opens.
                                                                    onInterstitialDismissed(ad);
                                                                }

                                                                @Override
                                                                public void onAdLoaded(Ad ad) {
                                                                    // Interstitial ad is loaded and ready to be displayed
                                                                    // Show the ad
                                                                    interstitialAd1.show();
                                                                }

                                                                @Override
                                                                public void onAdClicked(Ad ad) {
                                                                    // Interstitial ad clicked
                                                                }

                                                                @Override
                                                                public void onLoggingImpression(Ad ad) {
                                                                    // Interstitial ad impression logged
                                                                }
                                                            });
                                                            // Fourth load starts only after its listener is in
                                                            // place.
                                                            interstitialAd1.loadAd();
                                                        }

                                                        @Override
                                                        public void onAdLoaded(Ad ad) {
                                                            // Interstitial ad is loaded and ready to be displayed
                                                            // Show the ad
                                                            interstitialAd1.show();
                                                        }

                                                        @Override
                                                        public void onAdClicked(Ad ad) {
                                                            // Interstitial ad clicked
                                                        }

                                                        @Override
                                                        public void onLoggingImpression(Ad ad) {
                                                            // Interstitial ad impression logged
                                                        }
                                                    });
                                                    // Starts the third load for this branch.
                                                    interstitialAd1.loadAd();
                                                }

                                                @Override
                                                public void onAdLoaded(Ad ad) {
                                                    // Interstitial ad is loaded and ready to be displayed
                                                    // Show the ad
                                                    interstitialAd.show();
                                                }

                                                @Override
                                                public void onAdClicked(Ad ad) {
                                                    // Interstitial ad clicked
                                                }

                                                @Override
                                                public void onLoggingImpression(Ad ad) {
                                                    // Interstitial ad impression logged
                                                }
                                            });
                                            // Starts the second load for this branch.
                                            interstitialAd.loadAd();
                                        }

                                        @Override
                                        public void onAdLoaded(Ad ad) {
                                            // Interstitial ad is loaded and ready to be displayed
                                            // Show the ad
                                            interstitialAd.show();
                                        }

                                        @Override
                                        public void onAdClicked(Ad ad) {
                                            // Interstitial ad clicked
                                        }

                                        @Override
                                        public void onLoggingImpression(Ad ad) {
                                            // Interstitial ad impression logged
                                        }
                                    });
                                    // First load for this branch; the click handler returns right
                                    // after, and the rest runs in the ad callbacks.
                                    interstitialAd.loadAd();


                                } else {
                                    Intent intent = new Intent(context, VideooActivity.class);
                                    intent.putExtra("TaskId", statesListModels.get(position).getStateId());
                                    context.startActivity(intent);
                                    ((Activity) context).finish();
                                }
                                // Stops the scan after the first match, so a duplicated id in the
                                // done list cannot open the screen twice.
                                return;
                            }
                        }
                    }
                    else {
                        // Shown only when the done list is empty; a non-empty list that lacks the
                        // previous id gives no feedback.
                        Toast.makeText(context, "Please Complete Previous Tasks", Toast.LENGTH_SHORT).show();
                    }

                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts only statesListModels; the done list's size does not affect the number of rows.
        return statesListModels.size();
    }

    /**
     * Inner, not static, class; it caches the three views each row needs so that binding does no
     * lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvCommenterName;
        LinearLayout mainLinearLayout;
        ImageView location;

        public MyViewHolder(View view) {
            super(view);

            // The id names suggest other content, but here the text view shows the entry name and
            // location shows the done or not-done icon.
            tvCommenterName = view.findViewById(R.id.tvCommenterName);
            mainLinearLayout = view.findViewById(R.id.mainLinearLayout);
            location = view.findViewById(R.id.location);
        }
    }
}
