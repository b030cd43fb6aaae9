/*
 * Shows one swim workout as a fragment screen. It lists the workout's sets in a RecyclerView and
 * offers a popup menu to favorite, log, edit, export to PDF, share or delete it. Each server
 * action is an asynchronous Retrofit call that reads a JSON "meta.code" and then updates the
 * workout, navigates or shows an alert. The PDF is written with iText to a file named after the
 * workout title, and openPdf then opens that same file. Sending to a device runs in order: the
 * send button, then onResult, the device chooser, onDeviceSelected, sendToDevice and finally
 * onMessageReceived. These steps share the sendRequested and pendingDevice flags and a 3-second
 * timeout.
 */
package com.priladex.swimapp.fragmenttab.screennew;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.core.content.FileProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;

import com.google.common.collect.Iterables;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.TabSettings;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment;
import com.priladex.swimapp.fragmenttab.base.DebugLog;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.fragmenttab.customviews.CustomToolbar;
import com.priladex.swimapp.fragmenttab.customviews.PdfFooterPageEvent;
import com.priladex.swimapp.fragmenttab.screennew.adapter.WorkoutDetailAdapter;
import com.priladex.swimapp.fragmenttab.utils.SwimUtils;
import com.priladex.swimapp.fragmenttab.utils.WorkoutFilterUtils;
import com.priladex.swimapp.fragmenttab.utils.analytics.AnalyticsHelper;
import com.priladex.swimapp.shared.utils.AppStorage;
import com.priladex.swimapp.shared.utils.JsonUtils;
import com.priladex.swimapp.shared.utils.PermissionUtils;

import app.callback.ActionCallback;
import app.data.model.DeviceInfo;
import app.data.workout.Interval;
import app.data.workout.Workout;
import app.data.workout.WorkoutSet;
import app.dialog.DialogHelper;
import app.listener.DebouncedClickListener;
import app.model.AnimationDirection;
import app.model.DistanceUnit2;
import app.model.PrivacyLevel;
import app.model.SetType;
import app.model.SwimStroke;
import app.api.SwimApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements ActionCallback so the activity can hand this screen device results (onResult) and
 * device replies (onMessageReceived); the other callbacks are left empty.
 */
public class WorkoutDetailsScreen extends BaseTabFragment implements ActionCallback {
	@Bind(R.id.rv_data)
	RecyclerView rvData;
	@Bind(R.id.btn_send)
	View btnSend;
	private Workout workout;
	private Bundle arguments;
	private boolean isOwner;
	private Document document;
	private BaseFont boldFont;
	private BaseFont regularFont;
	private Font font;
	private Paragraph paragraph;
	/**
	 * True from the send-button tap until onResult handles the device list; it stops repeated taps
	 * from requesting devices again.
	 */
	private boolean sendRequested;
	/**
	 * Set when sending had to favorite the workout first, so the success toast can say the workout
	 * was also added to favorites.
	 */
	private boolean favoritedOnSend;
	/**
	 * Id of the device a send is waiting on; an empty or null value means no send is in progress,
	 * and every send step checks it.
	 */
	private String pendingDevice;
	/**
	 * Posted for 3000 ms by sendToDevice. It only reports failure if pendingDevice is still set,
	 * so a reply that has already cleared it turns this into a no-op.
	 */
	private final Runnable sendTimeout = new Runnable() {
		@Override
		public void run() {
			MainActivity mainActivity = BaseTabFragment.getCurrentActivity();
			if (mainActivity != null && !TextUtils.isEmpty(pendingDevice)) {
				mainActivity.hideLoading();
				mainActivity.showToast("Failed to send this workout.");
				pendingDevice = "";
			}
		}
	};
	protected CustomToolbar toolbar;
	private PopupMenu popupMenu;

	@Override
	protected int getLayoutResId() {
		return R.layout.screen_workout_edit;
	}

	@Override
	protected int getTrackingResId() {
		return R.string.ga_screen_workout_details;
	}

	/**
	 * Reads the workout from the fragment arguments. If there is none, it creates a 25-yard-course
	 * workout and stores it back under the same key, so openEditor, which reuses these arguments,
	 * gets the same object.
	 */
	private void initWorkout() {
		arguments = getArguments();
		Serializable serializable = arguments.getSerializable("KEY_WORKOUT_DETAIL");

		if (serializable == null) {
			workout = new Workout();
			workout.setCourseLength(25f);
			workout.setUnitId(DistanceUnit2.Yard.getValue());
			arguments.putSerializable("KEY_WORKOUT_DETAIL", workout);
		} else {
			workout = (Workout) serializable;
		}
		// Ownership compares the creator id with the signed-in profile's id; it decides whether
		// delete and share stay in the menu.
		isOwner = workout.getCreatedByUserId() == MainActivity.getInstance().userProfile.getUserId().intValue();
	}

	/**
	 * Acts only while the activity lifecycle is at least CREATED; only the positive button
	 * deletes, and any other choice just dismisses the dialog.
	 */
	private void onDeleteConfirmed(DialogInterface dialog, int choice) {
		LifecycleOwner lifecycleOwner = BaseTabFragment.getOrCreateActivity();
		if (lifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
			dialog.dismiss();
			switch (choice) {
				case DialogInterface.BUTTON_POSITIVE:
					deleteWorkout();
					break;
				case DialogInterface.BUTTON_NEGATIVE:
				default:
					break;
			}
		}
	}

	/**
	 * Starts a send only when none is pending, using the index of the chosen dialog item to pick
	 * from the parallel id list built in onResult. If the workout is not yet a favorite, it is
	 * favorited first.
	 */
	private void onDeviceSelected(List deviceIdArray, DialogInterface dialog, int which) {
		MainActivity mainActivity = BaseTabFragment.getCurrentActivity();
		if (mainActivity != null && TextUtils.isEmpty(pendingDevice)) {
			pendingDevice = (String) deviceIdArray.get(which);
			if (!workout.isFavourite()) {
				favoritedOnSend = true;
				toggleFavorite();
			}
			sendToDevice(mainActivity, "/workout-composer");
		}
	}

	private void onBackClick(View view) {
		navigateNext();
	}

	private void onMoreClick(View view) {
		if (this.popupMenu != null) {
			this.popupMenu.show();
		}
	}

	/**
	 * Always returns true, so the popup treats every click as handled, including unknown ids.
	 */
	private boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.favorite:
				toggleFavorite();
				break;
			case R.id.log:
				logWorkout();
				break;
			case R.id.settings:
				openEditor();
				break;
			case R.id.pdf:
				onExportPdfClick();
				break;
			case R.id.share:
				shareWorkout();
				break;
			case R.id.delete:
				confirmDelete();
				break;
			default:
				break;
		}
		return true;
	}

	/**
	 * A choice of -1 is DialogInterface.BUTTON_POSITIVE; it resends on the forced path so the
	 * device accepts the workout despite the conflict. Any other choice abandons the send.
	 */
	private void onConflictConfirmed(DialogInterface dialog, int choice) {
		if (choice == -1) {
			MainActivity mainActivity = BaseTabFragment.getCurrentActivity();
			if (mainActivity != null) {
				sendToDevice(mainActivity, "/workout-composer-forced");
			}
		} else {
			pendingDevice = "";
		}
		dialog.dismiss();
	}

	/**
	 * Flips the flag and the menu title before the request (optimistic update), then flips them
	 * back if the request fails, the body is empty, the JSON cannot be parsed or the code is not
	 * "47_1_s". Nothing happens when there is no API client or it cannot send.
	 */
	private void toggleFavorite() {
		SwimApplication api = MainActivity.getInstance().getApiClient();
		if (api != null) {
			if (api.canSendRequests()) {
				workout.setFavourite(!workout.isFavourite());
				updateFavoriteMenuTitle();

				api.swimApi.updateWorkoutComposerLike(
						workout.getId(),
						workout.isFavourite() ? 1 : 0,
						System.currentTimeMillis()
				).enqueue(new Callback<String>() {
					@Override
					public void onResponse(Call<String> call, Response<String> response) {
						DebugLog.debug("updateWorkoutComposerLikeCallback body: " + response.body());
						try {
							if (response.body() != null && !response.body().isEmpty()) {
								// On any non-empty reply, it drops the tile and list state cached
								// in a nested discover bundle inside this screen's arguments.
								if (arguments.containsKey("KEY_DISCOVER_WORKOUT_BUNDLE")) {
									Bundle tempBundle = arguments.getBundle("KEY_DISCOVER_WORKOUT_BUNDLE");
									if (tempBundle != null) {
										tempBundle.remove("KEY_STATE_TILE");
										tempBundle.remove("KEY_FULL_TILE_DATA");
										tempBundle.remove("KEY_HALF_TILE_DATA");
										tempBundle.remove("KEY_STATE_LIST");
										tempBundle.remove("KEY_LIST_DATA");
									}
								}

								JSONObject jsonObject = new JSONObject(response.body());
								JSONObject meta = jsonObject.getJSONObject("meta");
								String code = meta.getString("code");

								if (!code.equals("47_1_s")) {
									workout.setFavourite(!workout.isFavourite());
									updateFavoriteMenuTitle();
								}

							} else {
								workout.setFavourite(!workout.isFavourite());
								updateFavoriteMenuTitle();
							}

						} catch (JSONException e) {
							DebugLog.error("updateWorkoutComposerLikeCallback error: " + e.getMessage());
							workout.setFavourite(!workout.isFavourite());
							updateFavoriteMenuTitle();
						}
					}

					@Override
					public void onFailure(Call<String> call, Throwable t) {
						DebugLog.error("updateWorkoutComposerLikeCallback onFailure: " + t.getMessage());
						workout.setFavourite(!workout.isFavourite());
						updateFavoriteMenuTitle();
					}
				});
			}
		}
	}

	/**
	 * Asks the server to turn this composed workout into a logged swim; a title argument is sent
	 * only when isValidWorkoutName returns true for the current title. The loading indicator is
	 * hidden on every path, including parse errors.
	 */
	private void logWorkout() {

		SwimApplication api = MainActivity.getInstance().getApiClient();
		if (api != null) {
			if (api.canSendRequests()) {
				MainActivity.getInstance().showLoading();

				api.swimApi.parseToSwim(
						workout.getId(),
						WorkoutFilterUtils.isValidWorkoutName(workout.getComposerTitle()) ? "Untitled Workout" : null
				).enqueue(new Callback<String>() {
					@Override
					public void onResponse(Call<String> call, Response<String> response) {
						DebugLog.debug("logSwimCallback body: " + response.body());
						try {
							if (response.body() != null && !response.body().isEmpty()) {
								JSONObject jsonObject = new JSONObject(response.body());
								JSONObject meta = jsonObject.getJSONObject("meta");
								String code = meta.getString("code");

								if (code.equals("0_1_s")) {
									// On code "0_1_s" the "data" field holds the new activity id,
									// which is passed to the activity feed overview screen; other
									// codes show the server's "meta.message".
									long activityId = jsonObject.getLong("data");
									Bundle bundle = new Bundle();
									bundle.putLong("KEY_WORKOUT_ID", activityId);
									ActivityFeedOverviewFragment fragment = new ActivityFeedOverviewFragment();
									fragment.setArguments(bundle);
									MainActivity.getInstance().navigateTo(fragment, AnimationDirection.PREVIOUS);
								} else {
									// show message here
									MainActivity.getInstance().showAlert(jsonObject.getJSONObject("meta").getString("message"));
								}
							}
						} catch (JSONException e) {
							DebugLog.error("logSwimCallback error: " + e.getMessage());
						} finally {
							MainActivity.getInstance().hideLoading();
						}
					}

					@Override
					public void onFailure(Call<String> call, Throwable t) {
						DebugLog.error("logSwimCallback onFailure: " + t.getMessage());
						MainActivity.getInstance().hideLoading();
					}
				});
			}
		}
	}

	/**
	 * Rebuilds the same path exportPdf writes ("/" in the title replaced by "_" plus ".pdf"), so
	 * it must run after exportPdf. Any failure, such as a missing file or no PDF viewer, is only
	 * printed.
	 */
	private void openPdf() {
		try {
			File pdfFile = AppStorage.resolveFileInDir(
					BaseTabFragment.getOrCreateActivity(), null, "", workout.getComposerTitle().replace("/", "_") + ".pdf");
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

			Uri uri;
			// Above API 23 the file is shared through the app's FileProvider authority with a read
			// grant; on older versions a plain file Uri is used.
			if (android.os.Build.VERSION.SDK_INT > 23) {
				uri = FileProvider.getUriForFile(MainActivity.getInstance(),
						"com.priladex.swimapp.provider", pdfFile);

				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			} else {
				uri = Uri.fromFile(pdfFile);
			}
			intent.setDataAndType(uri, "application/pdf");
			startActivity(Intent.createChooser(intent, "Open File"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The workout goes to the device as JSON. The timeout is posted on btnSend so it runs on that
	 * view's UI thread and can be cancelled there by removeCallbacks.
	 */
	private void sendToDevice(MainActivity mainActivity, String messagePath) {
		mainActivity.showLoading();
		mainActivity.sendMessageToDevice(pendingDevice, messagePath, JsonUtils.toJsonString(workout));
		btnSend.postDelayed(sendTimeout, 3000);
	}

	private void updateFavoriteMenuTitle() {
		if (this.popupMenu != null) {
			// Relies on the favorite entry being the first item of the inflated menu; removing
			// delete or share for non-owners does not shift it.
			this.popupMenu.getMenu().getItem(0).setTitle(workout.isFavourite() ? "Unfavorite" : "Favorite");
		}
	}

	private void shareWorkout() {
		String url = workout.getDeepLinkUrl();
		if (!TextUtils.isEmpty(url)) {
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(Intent.EXTRA_TEXT, url);
			MainActivity.getInstance().startActivity(Intent.createChooser(sharingIntent, "Share using"));
		}
	}

	private void confirmDelete() {
		// The dialog gets the activity lifecycle, and onDeleteConfirmed checks that lifecycle
		// again before acting.
		DialogHelper.getInstance().showDeleteConfirm(BaseTabFragment.getOrCreateActivity().getLifecycle(), this::onDeleteConfirmed);
	}

	private void deleteWorkout() {
		SwimApplication api = MainActivity.getInstance().getApiClient();
		if (api != null) {
			if (api.canSendRequests()) {
				MainActivity.getInstance().showLoading();

				// Succeeds only when the code is "0_1_s" and "data" is true; otherwise the server
				// message is shown. The broad catch also logs runtime errors, and loading is
				// hidden in finally.
				api.swimApi.deleteWorkoutComposer(workout.getId()).enqueue(new Callback<String>() {
					@Override
					public void onResponse(Call<String> call, Response<String> response) {
						DebugLog.debug("deleteWorkoutComposerCallback body: " + response.body());
						try {
							if (response.body() != null && !response.body().isEmpty()) {
								JSONObject jsonObject = new JSONObject(response.body());

								String code = jsonObject.getJSONObject("meta").getString("code");
								boolean success = jsonObject.getBoolean("data");

								if (code.equals("0_1_s") && success) {
									Stack<Bundle> screens = MainActivity.getInstance().getFragmentStack();
									// The entry at size minus two is the state bundle of the
									// screen below this one. Clearing its cached tile and list
									// state before closing makes that screen build them again.
									Bundle prevState = screens.get(screens.size() - 2);

									prevState.remove("KEY_STATE_TILE");
									prevState.remove("KEY_STATE_LIST");

									MainActivity.getInstance().closeScreen();
								} else {
									// show message here
									MainActivity.getInstance().showAlert(jsonObject.getJSONObject("meta").getString("message"));
								}
							}
						} catch (JSONException e) {
							DebugLog.error("deleteWorkoutComposerCallback error: " + e.getMessage());
						} catch (Exception e) {
							DebugLog.error("deleteWorkoutComposerCallback error: " + e.getMessage());
						} finally {
							MainActivity.getInstance().hideLoading();
						}
					}

					@Override
					public void onFailure(Call<String> call, Throwable t) {
						DebugLog.error("deleteWorkoutComposerCallback onFailure: " + t.getMessage());
						MainActivity.getInstance().hideLoading();
					}
				});
			}
		}
	}

	private void openEditor() {
		WorkoutAddScreen fragment = new WorkoutAddScreen();
		fragment.setArguments(getArguments());

		MainActivity.getInstance().navigateTo(fragment, AnimationDirection.PREVIOUS);
	}

	/**
	 * Splits the text into lines and each line into space-separated words, building one nested
	 * paragraph per line. Words that match a web URL become blue chunks anchored to themselves.
	 * For "a b URL c", "a b " is flushed before the link and " c" after it. The outer paragraph is
	 * then added to the document, so callers must not add it again. Requires regularFont and
	 * document to be set by exportPdf.
	 */
	private void addWrappedText(Paragraph paragraph, String text) throws DocumentException {
		String[] lines = text.split("\n");
		for (String line : lines) {
			String[] words = line.split(" ");
			Paragraph wrappedParagraph = new Paragraph();
			wrappedParagraph.setFont(paragraph.getFont());

			String buffer = "";
			for (int i = 0; i < words.length; i++) {
				String word = words[i];

				// A URL flushes the buffer, with its leading space, before the link chunk; a URL
				// as the last word leaves nothing further to flush.
				if (Patterns.WEB_URL.matcher(word).matches()) {

					// if the word is a web url, put previous buffer and a space if needed
					if (i > 0) {
						buffer += " ";
					}
					wrappedParagraph.add(buffer);
					buffer = "";

					Chunk link = new Chunk(
							word,
							new Font(regularFont, wrappedParagraph.getFont().getSize(), -1, BaseColor.BLUE)
					);
					link.setAnchor(word);
					wrappedParagraph.add(link);

					continue;
				}

				// append a space between words except the first one
				if (i > 0) {
					buffer += " ";
				}
				buffer += word;

				// at the last word of the line, we just put the whole text
				if (i == (words.length - 1)) {
					wrappedParagraph.add(buffer);
					buffer = "";
				}
			}

			paragraph.add(wrappedParagraph);
		}
		document.add(paragraph);
	}

	private void exportPdf() {
		// Margins are left 72, right 72, top 48 and bottom 96 points; the larger bottom margin
		// leaves room for the footer drawn by PdfFooterPageEvent.
		document = new Document(PageSize.A4, 72, 72, 48, 96);

		try {
			// Both fonts are embedded from asset bytes; they are stored in fields because
			// addWrappedText and addWorkoutSet build fonts from them.
			boldFont = BaseFont.createFont(
					"sanfranciscodisplay_semibold.otf",
					"Identity-H",
					true,
					false,
					SwimUtils.readAssetBytes(MainActivity.getInstance(), "fonts/sanfranciscodisplay_semibold.otf"),
					null);
			regularFont = BaseFont.createFont(
					"sanfranciscodisplay_regular.otf",
					"Identity-H",
					true,
					false,
					SwimUtils.readAssetBytes(MainActivity.getInstance(), "fonts/sanfranciscodisplay_regular.otf"),
					null);

			File pdfFile = AppStorage.resolveFileInDir(
					BaseTabFragment.getOrCreateActivity(), null, "", workout.getComposerTitle().replace("/", "_") + ".pdf");

			// The file is created or overwritten at the same title-based path that openPdf opens.
			FileOutputStream fOut = new FileOutputStream(pdfFile);
			PdfWriter writer = PdfWriter.getInstance(document, fOut);
			writer.setPageEvent(new PdfFooterPageEvent(MainActivity.getInstance()));
			document.open();

			// For two privacy levels a logo image is placed at an absolute position near the
			// top-right margin; other levels get no logo.
			if (workout.getPrivacySetting() == PrivacyLevel.USMS.getId()) {
				Image usmsLogo = Image.getInstance(SwimUtils.readAssetBytes(BaseTabFragment.getOrCreateActivity(), "images/ic_usms_small.png"));
				usmsLogo.setAbsolutePosition(document.right() - usmsLogo.getScaledWidth() * 0.5f, document.top() - document.topMargin());
				document.add(usmsLogo);
			} else if (workout.getPrivacySetting() == PrivacyLevel.CHATGPT.getId()) {
				Image chatGPTLogo = Image.getInstance(SwimUtils.readAssetBytes(BaseTabFragment.getOrCreateActivity(), "images/ic_chat_gpt.png"));
				chatGPTLogo.setAbsolutePosition(document.right() - chatGPTLogo.getScaledWidth() * 0.5f, document.top() - document.topMargin());
				document.add(chatGPTLogo);
			}

			font = new Font(boldFont, 28);
			paragraph = new Paragraph();
			paragraph.setFont(font);
			paragraph.setAlignment(1);
			paragraph.setLeading(0.5f, 1.0f);
			paragraph.add(workout.getComposerTitle());

			// creates a table to draw the paragraph with full width
			PdfPTable headerTable = new PdfPTable(3);
			headerTable.setWidthPercentage(100);
			headerTable.setWidths(new float[] { 1, 8, 1});

			Chunk space = new Chunk();
			// add empty cell with space just to align the paragraph center
			PdfPCell emptyCell = new PdfPCell();
			emptyCell.setBorder(0);
			emptyCell.setHorizontalAlignment(1);
			emptyCell.addElement(space);
			headerTable.addCell(emptyCell);

			PdfPCell cell = new PdfPCell();
			cell.setBorder(0);
			cell.setHorizontalAlignment(1);
			cell.addElement(paragraph);
			headerTable.addCell(cell);

			headerTable.addCell(emptyCell);

			document.add(headerTable);

			font = new Font(regularFont, 14);
			paragraph = new Paragraph();
			paragraph.setSpacingBefore(4);
			paragraph.setSpacingAfter(4);
			paragraph.setFont(font);
			paragraph.setAlignment(1);

			// Joins total distance with "y" or "m", total time, and course length with " Yard
			// Course" or " Meter Course", separated by " · ". Any unit other than yards is
			// labelled as meters.
			String description = SwimUtils.formatWithGrouping(workout.getDistance()) +
					(workout.getUnitId() == DistanceUnit2.Yard.getValue() ? "y" : "m") +
					" · " + workout.getTotalTime() +
					" · " + SwimUtils.formatWithGrouping(workout.getCourseLength()) +
					(workout.getUnitId() == DistanceUnit2.Yard.getValue() ? " Yard Course" : " Meter Course");

			paragraph.add(description);
			document.add(paragraph);

			String notes = workout.getDescription();
			// Notes, when present, are framed by a horizontal rule above and below; addWrappedText
			// adds the notes paragraph itself.
			if (!TextUtils.isEmpty(notes)) {
				paragraph = new Paragraph();
				paragraph.setSpacingBefore(12);
				paragraph.setSpacingAfter(12);
				paragraph.setFont(font);
				paragraph.add(new com.itextpdf.text.pdf.draw.LineSeparator());
				document.add(paragraph);

				paragraph = new Paragraph();
				paragraph.setSpacingBefore(12);
				paragraph.setSpacingAfter(4);
				paragraph.setFont(new Font(boldFont, 14));

				addWrappedText(paragraph, notes);

				paragraph = new Paragraph();
				paragraph.setSpacingAfter(12);
				paragraph.setFont(font);
				paragraph.add(new com.itextpdf.text.pdf.draw.LineSeparator());
				document.add(paragraph);
			}

			// warmup set
			if (!workout.getWarmupSets().isEmpty()) {
				addWorkoutSet(workout.getWarmupSets().get(0));
			}

			// main set
			for (WorkoutSet workoutSet : workout.getMainSets()) {
				addWorkoutSet(workoutSet);
			}

			// cooldown set
			if (!workout.getCoolDownSets().isEmpty()) {
				addWorkoutSet(workout.getCoolDownSets().get(0));
			}
		} catch (Exception e) {
			DebugLog.error("WorkoutDetailScreen - exportPdf - error: " + e.getMessage());
		} finally {
			document.close();
		}
	}

	/**
	 * Writes one set: a header (bold title, then regular distance and time), an optional bold
	 * description, and one line per interval with optional italic-style notes beneath it. It
	 * reuses the font and paragraph fields, so it must only run inside exportPdf after the
	 * document is open.
	 */
	private void addWorkoutSet(WorkoutSet workoutSet) throws DocumentException {
		font = new Font(boldFont, 14);
		paragraph = new Paragraph();

		paragraph.setIndentationLeft(16);
		paragraph.setIndentationRight(16);
		paragraph.setSpacingBefore(16);
		paragraph.setSpacingAfter(4);
		paragraph.setFont(font);
		paragraph.add(workoutSet.getTitle());

		// Changing the paragraph font after the title was added only affects text added
		// afterwards, which gives a bold title followed by regular details.
		font = new Font(regularFont, 14);
		paragraph.setFont(font);

		String setDesc = " · " +
				SwimUtils.formatWithGrouping(workoutSet.getDistance()) +
				(workoutSet.getUnitId() == DistanceUnit2.Yard.getValue() ? "y" : "m") +
				" · " + workoutSet.getTotalTime();
		paragraph.add(setDesc);
		document.add(paragraph);

		String description = workoutSet.getDescription();
		if (!TextUtils.isEmpty(description)) {
			paragraph = new Paragraph();
			// The negative spacing pulls the description up close to the set header.
			paragraph.setSpacingBefore(-4);
			paragraph.setSpacingAfter(4);
			paragraph.setIndentationLeft(28);
			paragraph.setIndentationRight(16);
			paragraph.setFont(new Font(boldFont, 14));

			addWrappedText(paragraph, description);
		}

		ArrayList<Interval> intervals = workoutSet.getIntervals();

		for (Interval interval : intervals) {
			font = new Font(regularFont, 16);
			paragraph = new Paragraph();
			// A tab stop at 64 points gives grouped intervals a separate column for the "N x"
			// group count; notes for grouped intervals are indented 28 + 64 to line up with it.
			paragraph.setTabSettings(new TabSettings(64));

			paragraph.setSpacingBefore(4);
			paragraph.setIndentationLeft(28);
			paragraph.setIndentationRight(16);
			paragraph.setFont(font);

			// Example: lengthRepeat 4, distance 100 and a LENGTH-type interval give "4 x 100
			// <stroke> @ " plus the duration formatted by formatMinutesSeconds. Other types show
			// the rest time followed by " rest". A lengthRepeat of 1 or less omits the "N x"
			// prefix.
			String intervalDesc = SwimUtils.formatWithGrouping(interval.getDistanceByUnit()) + " " + SwimStroke.fromId(interval.getStrokeTypeId()).getName();
			if (interval.getLengthRepeat() > 1) {
				intervalDesc = interval.getLengthRepeat() + " x " + intervalDesc;
			}
			intervalDesc += " @ ";
			if (interval.getIntervalType().equalsIgnoreCase(SetType.LENGTH.getName())) {
				intervalDesc += SwimUtils.formatMinutesSeconds((int) interval.getDuration());
			} else {
				intervalDesc += SwimUtils.formatMinutesSeconds((int) interval.getRest()) +
						" rest";
			}

			// An interval counts as grouped only with a positive group id and a group repeat above
			// 1.
			boolean isGrouped = interval.getGroupId() > 0 && interval.getGroupRepeat() > 1;

			if (isGrouped) {
				// Example: two consecutive intervals in group 3 with a repeat of 2. The first
				// prints "2 x" and a tab; the second matches the previous group id and prints only
				// the tab, so its text stays in the same column.
				int i = intervals.indexOf(interval);
				boolean prevRepeats = false;
				if (interval.getGroupId() != 0 && i != 0) {
					prevRepeats = interval.getGroupId() == intervals.get(i - 1).getGroupId();
				}
				// the group's repeat count is only shown on its first interval
				if (!prevRepeats) {
					String repeats = interval.getGroupRepeat() + " x";
					paragraph.add(new Chunk(repeats));
				}

				paragraph.add(Chunk.TABBING);
			}

			paragraph.add(new Chunk(intervalDesc));
			document.add(paragraph);

			// The instruction is shown when present; otherwise the interval's description is used,
			// and nothing is shown if both are empty.
			String intervalNotes = interval.getInstruction();
			if (TextUtils.isEmpty(intervalNotes)) {
				intervalNotes = interval.getDescription();
			}
			if (!TextUtils.isEmpty(intervalNotes)) {
				font = new Font(regularFont, 12, 2);
				paragraph = new Paragraph();
				paragraph.setFont(font);
				if (isGrouped) {
					paragraph.setIndentationLeft(28 + 64);
				} else {
					paragraph.setIndentationLeft(28);
				}
				paragraph.setIndentationRight(16);

				addWrappedText(paragraph, intervalNotes);
			}

		}

	}

	private void navigateNext() {
		MainActivity.getInstance().navigateBack(AnimationDirection.NEXT);
	}

	/**
	 * Above Android P no storage permission is requested. Otherwise export happens here only if
	 * requestStoragePermission returns true; if not, it runs later from onRequestPermissionsResult
	 * with request code 80.
	 */
	private void onExportPdfClick() {
		MainActivity mainActivity = BaseTabFragment.getCurrentActivity();
		if (mainActivity == null) {
			return;
		}
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P ||
				PermissionUtils.requestStoragePermission(mainActivity)) {
			exportPdf();
			openPdf();

			String trackingTitle = mainActivity.getString(R.string.ga_screen_workout_details_pdf);
			// Users without a positive id are tracked with an empty user id.
			String userId = mainActivity.userProfile.getUserId() > 0 ? String.valueOf(mainActivity.userProfile.getUserId()) : "";
			AnalyticsHelper.trackScreenOpened(mainActivity.getApplicationContext(), trackingTitle, userId);
		}
	}

	@Override
	public boolean onBackPressed() {
		navigateNext();
		return true;
	}

	/**
	 * Ignores replies when no send is pending. A known outcome path shows a toast and clears
	 * pendingDevice, which makes the pending timeout harmless. Conflict cancels the timeout and
	 * asks for confirmation. Any other path only hides loading, so the timeout later reports
	 * failure.
	 */
	@Override
	public void onMessageReceived(String messagePath) {
		MainActivity mainActivity = BaseTabFragment.getCurrentActivity();
		if (mainActivity == null || TextUtils.isEmpty(pendingDevice)) {
			return;
		}
		mainActivity.hideLoading();

		switch (messagePath) {
			case "/workout-composer-success":
				if (favoritedOnSend) {
					mainActivity.showToast("This workout was sent and added to your favorites.");
					favoritedOnSend = false;
				} else {
					mainActivity.showToast("This workout has been sent successfully.");
				}
				pendingDevice = "";
				break;
			case "/workout-composer-conflict":
				btnSend.removeCallbacks(sendTimeout);
				DialogHelper.getInstance().showTwoButtonDialogColored(
						mainActivity,
						mainActivity.getLifecycle(), "",
						"Are you sure you want to select this workout and the pool size setting will be updated to " +
								(int) workout.getCourseLength() + (workout.getUnitId() == DistanceUnit2.Meter.getValue() ? " Meters" : " Yards") +
								" to match the course of the workout?",
						"OK", "Cancel", true, this::onConflictConfirmed);
				break;
			case "/workout-composer-already":
				mainActivity.showToast("This workout has already been selected on your device.");
				pendingDevice = "";
				break;
			case "/workout-composer-is_swimming":
				mainActivity.showToast("Workout cannot be selected when swimming.");
				pendingDevice = "";
				break;
			case "/workout-composer-guest-mode":
				mainActivity.showToast("Workout cannot be selected when you are in Guest mode.");
				pendingDevice = "";
				break;
		}
	}

	@Override
	public void onSelected(String identifier) {
		// NOTE: no action required here
	}

	@Override
	public void onTitleChanged(String tabTitle) {
		// NOTE: no action required here
	}

	@Override
	public void onCancel() {
		// NOTE: no action required here
	}

	@Override
	public void onUpdate(String identifier, String data) {
		// NOTE: no action required here
	}

	@Override
	public void onError(String error) {
		DebugLog.error("WorkoutDetailsScreen error: " + error);
	}

	@Override
	public void onReset() {
		// NOTE: no action required here
	}

	@Override
	public void onDismiss() {
		// NOTE: no action required here
	}

	@Override
	public void onRequestPermissionsResult(
			int requestCode,
			String[] permissions,
			int[] grantResults
	) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Only the first grant result is checked. Denial shows a toast, and a grant only acts on
		// request code 80.
		boolean storageAccepted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
		if (storageAccepted) {
			switch (requestCode) {
				case 80:
					exportPdf();
					openPdf();
					break;
			}
			return;
		}
		BaseTabFragment.getOrCreateActivity().showToast("You denied storage access");
	}

	@Override
	public void onResume() {
		super.onResume();
		MainActivity mainActivity = BaseTabFragment.getCurrentActivity();
		// The flag is cleared before navigating back, so the close happens once per request.
		if (mainActivity != null && mainActivity.closeOnResume) {
			mainActivity.closeOnResume = false;
			mainActivity.navigateBack(AnimationDirection.NEXT);
			mainActivity.refreshScreen();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Must run before the menu setup, because the favorite title and the owner check read the
		// workout.
		initWorkout();

		toolbar = new CustomToolbar(view);
		toolbar.setTitle(R.string.workout_detail);
		toolbar.setLeftIcon(R.drawable.ic_toolbar_back, this::onBackClick);
		toolbar.setRightIcon(R.drawable.ic_baseline_more_vert_24, this::onMoreClick);

		popupMenu = new PopupMenu(BaseTabFragment.getOrCreateActivity(), toolbar.getToolbarView(), 5);
		popupMenu.getMenuInflater().inflate(R.menu.workout_details_actions_menu, popupMenu.getMenu());
		updateFavoriteMenuTitle();

		// Non-owners do not get delete or share.
		if (!isOwner) {
			popupMenu.getMenu().removeItem(R.id.delete);
			popupMenu.getMenu().removeItem(R.id.share);
		}
		popupMenu.setOnMenuItemClickListener(this::onMenuItemClick);

		rvData.setNestedScrollingEnabled(false);
		rvData.setLayoutManager(new LinearLayoutManager(MainActivity.getInstance()));
		rvData.setAdapter(new WorkoutDetailAdapter(workout));

		// The debounced listener and the sendRequested flag both limit repeated taps. The device
		// list arrives later in onResult.
		btnSend.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onDebouncedClick(View view) {
				MainActivity mainActivity = BaseTabFragment.getCurrentActivity();
				if (mainActivity != null && !sendRequested) {
					sendRequested = true;
					mainActivity.requestConnectedDevices();
				}
			}
		});
	}

	/**
	 * Only acts after a send-button request. It flattens every device of every map entry into
	 * parallel name and id lists, so the chooser's selected index picks the matching id.
	 * sendRequested is cleared once the list is handled.
	 */
	@Override
	public void onResult(String identifier, String data) {
		MainActivity mainActivity = BaseTabFragment.getCurrentActivity();
		if (mainActivity == null || !sendRequested) {
			return;
		}

		Map<String, ArrayList<DeviceInfo>> connectedDevices = mainActivity.connectedDevices;
		if (connectedDevices.isEmpty()) {
			mainActivity.showToast("You're not having a compatible device connection set up.");
		} else {
			List<String> deviceNameArray = new ArrayList<>();
			List<String> deviceIdArray = new ArrayList<>();
			for (String key : connectedDevices.keySet()) {
				ArrayList<DeviceInfo> devices = connectedDevices.get(key);
				if (devices != null) {
					for (DeviceInfo device : devices) {
						deviceNameArray.add(device.getDeviceName());
						deviceIdArray.add(device.getDeviceId());
					}
				}
			}
			// The map can hold keys whose lists are null or empty, so an empty flattened list is
			// also treated as having no device.
			if (deviceNameArray.isEmpty()) {
				mainActivity.showToast("You're not having a compatible device connection set up.");
			} else {
				String[] deviceNames = Iterables.toArray(deviceNameArray, String.class);
				DialogHelper.getInstance().showSingleChoiceDialog(
						mainActivity,
						mainActivity.getLifecycle(), "Send to",
						deviceNames,
						0,
						(dialog, which) -> onDeviceSelected(deviceIdArray, dialog, which));
			}
		}

		sendRequested = false;
	}
}
