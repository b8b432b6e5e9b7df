/*
 * Backs a list of videos where each row shows the title in a configured colour, a thumbnail and a
 * share icon. The thumbnail URL is the configured "urlpicture" base, then "/upload/videos/", the
 * article id and the thumbnail file name. Tapping the share icon calls the static onShare with the
 * activity given to the constructor. onShare shows a dialog of choices, and the chosen index
 * decides the path: an SMS intent, an email chooser, shareFB, two chained URL shortenings ending
 * in shareTwitter, or saving to favourites. Most of these paths cast the context to BaseActivity
 * or Activity, so callers must pass such an activity.
 */
package com.brirelor.adapters.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.DashboardFragmentActivity;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.application.IApplication;
import com.brirelor.controls.SessionManager;
import com.brirelor.controls.db.main.VideosFavTableAdapter;
import com.brirelor.objects.ShareKitMessage;
import com.brirelor.objects.Video;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.ShortenUrlTask;
import com.brirelor.utils.TranslationsDataHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

public class VideosAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<Video> store;
    /**
     * Thumbnail options; loading, failure and empty URLs all show bg_img_default.
     */
    private DisplayImageOptions options;
    /**
     * Options for the share icon, with ic_share as the placeholder in every case.
     */
    private DisplayImageOptions shareOptions;
    /**
     * Icon URL from the "TabLogoShare" config, loaded into the share icon of every row.
     */
    private String shareUrl;
    private int mTextColor;
    /**
     * Kept so that clicks in recycled rows can hand an Activity to onShare.
     */
    private Activity mActivity;


    public VideosAdapter(Activity context, List<Video> store) {
        this.store = store;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Both option sets cache on disc and in memory, downsample by powers of two and decode as
        // ARGB_8888; only their placeholders differ.
        options = new DisplayImageOptions.Builder().cacheOnDisc(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .showImageOnLoading(R.drawable.bg_img_default)
                .showImageOnFail(R.drawable.bg_img_default)
                .showImageForEmptyUri(R.drawable.bg_img_default).displayer(new SimpleBitmapDisplayer()).build();

        shareOptions = new DisplayImageOptions.Builder().cacheOnDisc(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888).showImageOnLoading(R.drawable.ic_share).showImageOnFail(R.drawable.ic_share)
                .showImageForEmptyUri(R.drawable.ic_share).displayer(new SimpleBitmapDisplayer()).build();

        mActivity=context;

        ConfigsDataHelper configsData = ConfigsDataHelper.getInstance(context);

        String color = configsData.getConfig("color_text");

        // The config holds hex digits without '#', so "3366FF" becomes "#3366FF"; a malformed
        // value makes Color.parseColor throw IllegalArgumentException.
        if (color != null) {
            mTextColor = Color.parseColor("#"+color);
        } else {
            mTextColor = context.getResources().getColor(R.color.color_blue);
        }

        shareUrl = configsData.getConfig("TabLogoShare");

        // Drops every bitmap held in ImageLoader's memory cache whenever an adapter is built; the
        // disc cache is left alone.
        ImageLoader.getInstance().clearMemoryCache();
    }

    @Override
    public int getCount() {
        // A null list is treated as empty here, but getItem has no such guard.
        if (store != null)
            return store.size();
        else
            return 0;
    }

    @Override
    public Video getItem(int position) {
        return store.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycles the row view but has no holder, so the three findViewById lookups repeat on
        // every bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_video, parent, false);
        }

        final Video item = getItem(position);

        TextView titleTxt = convertView.findViewById(R.id.tv_title);
        ImageView thumbnailImg = convertView.findViewById(R.id.imv);
        ImageView shareImv = convertView.findViewById(R.id.ic_share);

        titleTxt.setText(item.getTitle());
        titleTxt.setTextColor(mTextColor);
        // The selected state lets a marquee-ellipsized title scroll, if the layout uses marquee.
        titleTxt.setSelected(true);
        if (item.getThumbnail() != null && item.getThumbnail().length() > 0) {
            ConfigsDataHelper configsData = ConfigsDataHelper.getInstance(IApplication.Companion.getMInstance());
            String config = configsData.getConfig("urlpicture");


            String url = config + "/upload/videos/" + item.getArticleID() + "/" + item.getThumbnail();

            ImageLoader.getInstance().displayImage(url, thumbnailImg, options);

        } else {
            // Set explicitly so that a recycled row without a thumbnail does not keep the previous
            // row's image.
            thumbnailImg.setImageResource(R.drawable.bg_img_default);
        }
        
        // A null or empty shareUrl falls back to the ic_share drawable through
        // showImageForEmptyUri.
        ImageLoader.getInstance().displayImage(shareUrl, shareImv, shareOptions);
        shareImv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is looked up again at click time, using the position captured for this
                // bind.
                onShare(mActivity, getItem(position));
            }
        });


        return convertView;
    }

    /**
     * Builds and shows a share dialog for one video. The context must be a BaseActivity for the
     * SMS, mail, shareFB and shortening paths, because those paths cast it.
     */
    public static void onShare(final Context context,final Video item) {
        TranslationsDataHelper translations = TranslationsDataHelper.getInstance(context);
        String shareTitle = translations.getTranslation("share_with ", "Partager avec")
                .getValue();
        String[] shareItems = null;
        ConfigsDataHelper configs = ConfigsDataHelper.getInstance(context);
        // The favourite entry is added only when "PlaceIsFavoris" is exactly "true" and
        // DashboardFragmentActivity.isFav is false; otherwise the list has four entries and the
        // default branch cannot be reached.
        if ("true".equals(configs.getConfig("PlaceIsFavoris")) && !DashboardFragmentActivity.isFav) {
            shareItems = new String[]{translations.getTranslation("sms", "SMS").getValue(), translations.getTranslation("mail",
                    "Mail").getValue(), translations.getTranslation("menu_fb",
                    "Facebook").getValue(), translations.getTranslation("menu_tw",
                    "Twitter").getValue(), translations.getTranslation("add_favorite",
                    "Add to Favorite").getValue()};

        } else {
            shareItems = new String[]{translations.getTranslation("sms", "SMS").getValue(), translations.getTranslation("mail",
                    "Mail").getValue(), translations.getTranslation("menu_fb",
                    "Facebook").getValue(), translations.getTranslation("menu_tw",
                    "Twitter").getValue()};
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(shareTitle);
        builder.setItems(shareItems, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int which) {

                String config = ConfigsDataHelper.getInstance(IApplication.Companion.getMInstance()).getConfig("urlpicture");

                // Uses the video file name, not the thumbnail, so with article 12 and video
                // "clip.mp4" it ends in "/upload/videos/12/clip.mp4".
                final String urlAttach = config + "/upload/videos/" + item.getArticleID() + "/" + item.getVideo();

                // The indexes follow the shareItems order: 0 SMS, 1 mail, 2 shareFB, 3 shortened
                // links, 4 add to favourites.
                switch (which) {
                    case 0:
                        // "smsto:" carries no recipient, so the user chooses one; any exception,
                        // including a failed cast or a missing SMS app, is printed and swallowed.
                        try {
                            String name = item.getTitle();
                            String messageContent=name + "\n" + urlAttach + "\n" + ((BaseActivity)context).mShareUrl;
                            String uriString = "smsto:";
                            Uri smsUri = Uri.parse(uriString);

                            Intent intent = new Intent(Intent.ACTION_SENDTO, smsUri);
                            intent.putExtra("sms_body", messageContent);
                            context.startActivity(intent);

                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                        break;
                    case 1:
                        String name = item.getTitle();
                        // The title is bolded with HTML and converted with Html.fromHtml, so
                        // EXTRA_TEXT carries styled text; this path has no try, so failures
                        // propagate.
                        String messageContent = "<b>" + name + "</b><br>" + urlAttach + "<br/>"+ ((BaseActivity)context).mShareUrl;
                        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO);
                        emailIntent.setType("text/html");
                        emailIntent.setData(Uri.parse("mailto:"));
                        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,  Html.fromHtml(messageContent));
                        context.startActivity(Intent.createChooser(emailIntent, "Send email..."));

                        break;
                    case 2:

                        final ShareKitMessage message = new ShareKitMessage();

                        message.setMessage(item.getTitle() + "");
                        if (urlAttach != null && urlAttach.length() > 0) {
                            config = ConfigsDataHelper.getInstance(IApplication.Companion.getMInstance()).getConfig("urlpicture");

                            // The preview picture reuses the row's thumbnail URL pattern, while
                            // the link below points to the video file.
                            String url = config + "/upload/videos/" + item.getArticleID() + "/" + item.getThumbnail();
                            message.setPicture(url);
                        }

                        message.setType(ShareKitMessage.MessageType.NMShareTypeStory);
                        message.setName(item.getTitle());
                        message.setLink(urlAttach);
                        message.setCaption(item.getTitle());


                        ((BaseActivity)context).shareFB(message);

                        break;

                    case 3:


                        // Shortens the video URL first, then shortens mShareUrl inside its success
                        // callback, then posts both short links as a status. Nothing is posted
                        // unless both onSuccess callbacks run.
                        new ShortenUrlTask((Activity)context, urlAttach, new ShortenUrlTask.ShortenSuccessListener() {
                            @Override
                            public void onSuccess(String url, final String shortVideoUrl) {
                                new ShortenUrlTask((Activity)context, ((BaseActivity)context).mShareUrl, new ShortenUrlTask.ShortenSuccessListener() {
                                    @Override
                                    public void onSuccess(String url, String shortShareUrl) {
                                        ShareKitMessage message = new ShareKitMessage();
                                        message.setType(ShareKitMessage.MessageType.NMShareTypeStatus);
                                        message.setMessage(shortVideoUrl + "\n" + shortShareUrl);
                                        ((BaseActivity)context).shareTwitter(message);
                                    }
                                }).execute();

                            }
                        }).execute();



                        break;

                    default:
                        // Saves the video under the app code from SessionManager.
                        new VideosFavTableAdapter(context).addVideo(item, new SessionManager(context).getAppCode());
                        break;
                }

            }
        });

        // Returns at once; all sharing work runs later in the dialog's item listener.
        builder.create().show();

    }
}
