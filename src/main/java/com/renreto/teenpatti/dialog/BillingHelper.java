/*
 * Builds and schedules a star-rating prompt on a scene2d stage, with a follow-up prompt that asks
 * for suggestions. RateAppDialog collects texts, buttons and images as a builder. It reads stored
 * launch data to decide whether the prompt is due, then has the inherited DialogBuilder.build lay
 * everything out as a BillingHelper dialog. Prefs keeps the first launch time, the launch count
 * and an opt-out flag in a preferences file keyed by the app id. Button taps go out through
 * BillingListener, either to open the store or to send feedback email, depending on the chosen
 * star count.
 */
package com.renreto.teenpatti.dialog;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.renreto.teenpatti.MainGame;
import com.renreto.teenpatti.audio.AudioManager;
import com.renreto.teenpatti.ui.UiUtils;

import java.util.concurrent.TimeUnit;

/**
 * Dialog type produced by DialogBuilder.build. The private constructor means instances are only
 * created inside this class, where build makes an anonymous subclass with its own back-key and
 * draw behavior.
 */
public class BillingHelper extends BaseDialog {

    private BillingHelper() {
        super(new BitmapFont(), Color.WHITE);
    }

    /**
     * Platform callbacks the rating flow relies on. Without a listener, store and feedback taps
     * still close the dialogs but do nothing else.
     */
    public interface BillingListener {
        void sendEmail(String to, String subject, String body);

        void openStore(String storeAppId);
    }

    /**
     * Builder for the rating prompt. With the defaults, it is due once 3 days have passed since
     * the first launch and the counted launches reach 5, 7, 9 and so on.
     */
    public static class RateAppDialog extends DialogBuilder {
        /**
         * Read by shouldShow only when timeUnit is null; otherwise timeAmount in timeUnit sets the
         * wait.
         */
        protected int minDays = 3;
        protected TimeUnit timeUnit = TimeUnit.DAYS;
        protected long timeAmount = 3;
        /**
         * A prompt is due when the stored launch count is at least minLaunches and differs from it
         * by a multiple of launchInterval. With 5 and 2 that is counts 5, 7, 9. launchInterval
         * must not be zero, since the long modulo would throw ArithmeticException.
         */
        protected int minLaunches = 5;
        protected int launchInterval = 2;
        private BillingListener listener;
        /**
         * Contents of the Yes and No buttons in the feedback dialog. A String becomes a text
         * button, and a Drawable or Sprite becomes an image button.
         */
        private Object yesContent = "Yes";
        private Object noContent = "No";
        private String appName;
        /**
         * Fonts for setTitleText and the feedback dialog. When one is null, showNow passes a new
         * default BitmapFont to the feedback dialog in its place.
         */
        private BitmapFont messageFont2;
        private BitmapFont titleFont2;
        private String appId;
        /**
         * When set, this replaces the default background of the feedback dialog only, not of the
         * rating dialog.
         */
        private Image image;

        /**
         * These overrides route the inherited image setters to the apply methods, so chained calls
         * return RateAppDialog.
         */
        @Override
        public DialogBuilder setConfirmImage(Drawable d) {
            return applyConfirmImage(d);
        }

        @Override
        public DialogBuilder setDeclineImage(Drawable d) {
            return applyDeclineImage(d);
        }

        @Override
        public DialogBuilder setBackgroundImage(Drawable d) {
            return setBackground(d);
        }

        /**
         * appId keys every stored prompt value and is passed to openStore. A null or blank appId
         * makes showIfDue return false.
         */
        public RateAppDialog(String appName, String appId, BitmapFont titleFont2, BitmapFont messageFont2) {
            this.appName = appName;
            this.appId = appId;
            this.titleFont2 = titleFont2;
            this.messageFont2 = messageFont2;
        }

        /**
         * Minimum star count that sends the user to the store on confirm. Fewer stars lead to the
         * feedback dialog instead. The default is 3.
         */
        public RateAppDialog setThreshold(int starCount) {
            this.threshold = starCount;
            return this;
        }


        /**
         * Calls super.setBackgroundImage on purpose, because the overridden setBackgroundImage
         * calls back into this method and the two would recurse forever.
         */
        public RateAppDialog setBackground(Drawable background) {
            super.setBackgroundImage(background);
            return this;
        }

        public RateAppDialog setImage(Drawable image) {
            this.image = new Image(image);
            return this;
        }

        public RateAppDialog setYesContent(Object yesContent) {
            this.yesContent = yesContent;
            return this;
        }

        public RateAppDialog setNoContent(Object noContent) {
            this.noContent = noContent;
            return this;
        }

        /**
         * Shows a second, independent dialog asking for suggestions. It is built from a fresh
         * DialogBuilder, so it gets its own default background and none of this builder's buttons.
         * Confirm sends feedback email through the listener; decline only closes.
         */
        protected void buildDialog(BitmapFont titleFont, BitmapFont messageFont, Stage stage) {
            DialogBuilder builder = new DialogBuilder();
            if (image != null) {
                builder.backgroundImage = image;
            }
            if (suggestionTitle != null) {
                builder.setTitle(suggestionTitle, titleFont);
            }
            if (suggestionMessage != null) {
                builder.setMessage(suggestionMessage, messageFont);
            }
            // Text buttons use the message font with no background drawables. Image buttons use
            // the given Drawable or Sprite as is.
            if (yesContent != null && yesContent instanceof String) {
                builder.setConfirmButton((String) yesContent, messageFont, null);
            } else if (yesContent != null && yesContent instanceof Drawable) {
                builder.setConfirmImage((Drawable) yesContent);
            } else if (yesContent != null && yesContent instanceof Sprite) {
                builder.setConfirmImage((Sprite) yesContent);
            }
            if (noContent != null && noContent instanceof String) {
                builder.setDeclineButton((String) noContent, messageFont, null);
            } else if (noContent != null && noContent instanceof Drawable) {
                builder.setDeclineImage((Drawable) noContent);
            } else if (noContent != null && noContent instanceof Sprite) {
                builder.setDeclineImage((Sprite) noContent);
            }
            // Listeners are added after build and show. build only places these same actor
            // instances, so clicks on them still reach the listeners.
            final BaseDialog dialog = builder.build().show(stage);
            builder.confirmButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    AudioManager.playPress();
                    event.handle();
                    sendFeedback();
                    dialog.dismiss();
                }
            });
            builder.declineButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    AudioManager.playPress();
                    event.handle();
                    dialog.dismiss();
                }
            });

        }

        /**
         * Decides whether to show the rating prompt now. Once the app id and platform checks pass,
         * each branch counts one launch. shouldShow sees the count from before the current launch.
         * Returns true only when the prompt was shown.
         */
        public boolean showIfDue(Stage stage, boolean show) {
            if (appId == null || appId.length() == 0 || appId.trim().length() == 0) {
                return false;
            }
            // Only Android and desktop application types are prompted. Others return false without
            // counting a launch.
            if (Gdx.app.getType() != Application.ApplicationType.Android && Gdx.app.getType() != Application.ApplicationType.Desktop) {
                return false;
            }
            Prefs prefs = new Prefs();
            System.out.println("debug : " + show);
            // With show set, the check reduces to whether prompts are still enabled. Zero days
            // have passed as soon as initPrefs has stored the first launch time (unless the clock
            // went back), and any count is at least 0 and divisible by 1.
            if (show && prefs.shouldShow(0, null, 0, 0, 1)) {
                showNow(stage);
                prefs.recordLaunch();
                return true;
            } else if (prefs.shouldShow(minDays, timeUnit, timeAmount, minLaunches, launchInterval)) {
                showNow(stage);
                prefs.recordLaunch();
                return true;
            }
            // The launch is counted even when nothing is shown, so the interval test moves forward
            // on each call.
            prefs.recordLaunch();
            return false;

        }

        /**
         * Shows right away, with no schedule or opt-out check and no launch counted.
         */
        public void show(Stage s) {
            showNow(s);
        }

        /**
         * Adds a fresh StarRating as the extra row, builds the dialog, then wires whichever
         * buttons were configured. Confirm and decline both turn off future prompts. Later only
         * closes, so the schedule stays in force.
         */
        private void showNow(Stage stage) {
            setExtraActor(new StarRating());
            final BillingHelper dialog = super.build();
            if (confirmButton != null) {
                confirmButton.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        event.handle();
                        AudioManager.playPress();
                        // If no star was touched, getStars returns 0 and the confirm goes the
                        // feedback way. Example with threshold 3: 4 stars opens the store, while 2
                        // stars opens the feedback dialog when email is set.
                        if (extraActor != null && extraActor instanceof StarRating) {
                            int stars = ((StarRating) extraActor).getStars();
                            if (stars >= threshold) {
                                openStore(appId);
                            } else if (email != null) {
                                // The feedback dialog goes on the rating dialog's stage, which is
                                // read here before the dismiss below.
                                buildDialog(titleFont2 == null ? new BitmapFont() : titleFont2,
                                        messageFont2 == null ? new BitmapFont() : messageFont2, dialog.getStage());
                            }
                        } else {
                            openStore(appId);
                        }
                        // The opt-out is written after both the store and the feedback path. Since
                        // both shouldShow calls check isEnabled, showIfDue will not show the
                        // prompt again.
                        new Prefs().disable();
                        dialog.dismiss();
                    }
                });
            }
            if (laterButton != null) {
                laterButton.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        event.handle();
                        AudioManager.playPress();
                        dialog.dismiss();
                    }
                });
            }
            if (declineButton != null) {
                declineButton.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        event.handle();
                        AudioManager.playPress();
                        new Prefs().disable();
                        dialog.dismiss();
                    }
                });
            }
            dialog.show(stage);
        }


        /**
         * The title width is 90% of the background width at call time, so set a custom background
         * before calling this.
         */
        public RateAppDialog setTitleText(String title) {
            super.setTitle(title, titleFont2);
            return this;
        }

        public RateAppDialog setListener(BillingListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Addresses the email field with the subject "Feedback " plus appName and an empty body.
         * Does nothing without a listener.
         */
        protected void sendFeedback() {
            if (listener != null) {
                listener.sendEmail(email, "Feedback " + appName, "");
            }
        }

        /**
         * Does nothing without a listener. The app id is passed through unchanged.
         */
        protected void openStore(String appId) {
            if (listener != null) {
                listener.openStore(appId);
            }
        }

        /**
         * Image buttons add to buttonCount just like text buttons. Calling again replaces the
         * earlier actor but still increments the count.
         */
        public RateAppDialog applyConfirmImage(Drawable image) {
            confirmButton = new Image(image);
            buttonCount++;
            return this;
        }


        public RateAppDialog applyDeclineImage(Drawable image) {
            declineButton = new Image(image);
            buttonCount++;
            return this;
        }

        public RateAppDialog applyLaterImage(Drawable image) {
            laterButton = new Image(image);
            buttonCount++;
            return this;
        }

        // Stores first launch time, launch count and the opt-out flag per app id.
        class Prefs {

            /**
             * Each Prefs instance stamps the first-launch time if it is missing, so creating one
             * is enough to start the waiting period.
             */
            public Prefs() {
                initPrefs();
            }

            /**
             * -1 marks a missing timestamp. Only the first value written is kept; later launches
             * leave it unchanged.
             */
            private void initPrefs() {
                Preferences preferences = Gdx.app.getPreferences(appId + "_dialog.prefs");
                long numDays = preferences.getLong(appId + "_dialog.days", -1);
                if (numDays == -1) {
                    preferences.putLong(appId + "_dialog.days", System.currentTimeMillis()).flush();
                }
            }

            /**
             * All three conditions must hold. A null unit falls back to whole days counted by
             * minDays.
             */
            boolean shouldShow(int minDays, TimeUnit unit, long amount, int minLaunches, int launchInterval) {
                if (unit == null) {
                    return hasDaysElapsed(minDays) && isLaunchDue(minLaunches, launchInterval) && isEnabled();
                }
                return hasTimeElapsed(unit, amount) && isLaunchDue(minLaunches, launchInterval) && isEnabled();
            }

            /**
             * Converts whole 24-hour days to milliseconds. The 24L forces long arithmetic, so
             * large minDays values do not overflow int. Example: 3 days is 259,200,000 ms after
             * the first launch.
             */
            @Deprecated
            private boolean hasDaysElapsed(int minDays) {

                Preferences preferences = Gdx.app.getPreferences(appId + "_dialog.prefs");

                long firstLaunchTime = preferences.getLong(appId + "_dialog.days", -1);

                boolean result = false;
                // Without a stored timestamp, the wait counts as not elapsed.
                if (firstLaunchTime != -1L) {
                    long now = System.currentTimeMillis();
                    long diff = now - (firstLaunchTime + (minDays * 24L * 60 * 60 * 1000));
                    if (diff >= 0) {
                        result = true;
                    }
                }
                return result;
            }

            /**
             * Same test as hasDaysElapsed but for any TimeUnit. For example,
             * TimeUnit.MILLISECONDS.convert(3, DAYS) gives 259,200,000.
             */
            private boolean hasTimeElapsed(TimeUnit unit, long amount) {

                Preferences preferences = Gdx.app.getPreferences(appId + "_dialog.prefs");

                long firstLaunchTime = preferences.getLong(appId + "_dialog.days", -1);

                boolean result = false;
                if (firstLaunchTime != -1L) {
                    long now = System.currentTimeMillis();
                    long diff = now - (firstLaunchTime + (TimeUnit.MILLISECONDS.convert(amount, unit)));
                    if (diff >= 0) {
                        result = true;
                    }
                }
                return result;
            }

            private boolean isLaunchDue(int minLaunches, int launchInterval) {
                Preferences preferences = Gdx.app.getPreferences(appId + "_dialog.prefs");
                // Reads the count before recordLaunch adds the current launch. With no stored
                // count it is 0, which is due only when minLaunches is 0.
                long numLaunches = preferences.getLong(appId + "_dialog.launches", 0);
                return numLaunches >= minLaunches && (numLaunches - minLaunches) % launchInterval == 0;
            }

            private boolean isEnabled() {
                Preferences preferences = Gdx.app.getPreferences(appId + "_dialog.prefs");
                // Prompts stay enabled until disable writes false. No method in RateAppDialog
                // writes true back.
                return preferences.getBoolean(appId + "_dialog.show", true);
            }

            /**
             * Read, increment, write, then flush immediately, so the count survives the app
             * closing.
             */
            void recordLaunch() {
                Preferences preferences = Gdx.app.getPreferences(appId + "_dialog.prefs");
                long numLaunches = preferences.getLong(appId + "_dialog.launches", 0);
                preferences.putLong(appId + "_dialog.launches", numLaunches + 1).flush();
            }

            void disable() {
                Preferences preferences = Gdx.app.getPreferences(appId + "_dialog.prefs");
                preferences.putBoolean(appId + "_dialog.show", false).flush();
            }
        }
    }

    /**
     * Collects optional actors and texts; build then lays them out in a new BillingHelper. Any
     * actor left null is left out of the layout.
     */
    private static class DialogBuilder {
        Actor titleLabel;
        Actor messageLabel;
        Actor confirmButton;
        Actor laterButton;
        Actor declineButton;
        Actor extraActor;
        private BitmapFont titleFont;
        private BitmapFont messageFont;


        String titleText = "Rate App";
        String messageText = "Do you have one moment?\nHow much do you like this App?";
        String confirmText = "Confirm";
        String declineText = "No, sorry";
        String laterText = "Ask me later";
        int threshold = 3;
        /**
         * Feedback recipient. A null value skips the feedback dialog after a low rating.
         */
        String email = "support@studio.example";
        String suggestionTitle = "Any Suggestions?";
        String suggestionMessage = "We want to improve the App with your help. Do you want to send an email with your suggestions?";
        /**
         * Allows the back key to dismiss the built dialog.
         */
        boolean cancelable = true;
        /**
         * When true, taps outside the background image close the dialog. It is off by default, so
         * such taps are only consumed.
         */
        boolean dismissOnOutside = false;
        int buttonCount = 0;
        Image backgroundImage;

        /**
         * Every builder starts with a solid 600x450 fill as its background. The pixmap is disposed
         * once the Texture has been created from it.
         */
        public DialogBuilder() {
            Pixmap pixmap = new Pixmap(600, 450, Pixmap.Format.RGB565);
            Color color = Color.valueOf("#107896");
            pixmap.setBlending(Pixmap.Blending.SourceOver);
            pixmap.setColor(color);
            pixmap.fill();
            Texture texture = new Texture(pixmap);
            pixmap.dispose();
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            backgroundImage = new Image(texture);
        }


        /**
         * Text is centered across 90% of the current background width, so a background set later
         * does not resize the title.
         */
        DialogBuilder setTitle(String title, BitmapFont titleFont) {
            return setTitle(title, titleFont, Color.valueOf("#ffffff"));
        }

        DialogBuilder setTitle(String title, BitmapFont titleFont, Color color) {
            this.titleFont = titleFont;
            this.titleLabel = new Label(title, new Label.LabelStyle(titleFont, color));
            titleLabel.setWidth(backgroundImage.getWidth() * 0.9f);
            ((Label) titleLabel).setAlignment(Align.center);
            return this;
        }

        DialogBuilder setMessage(String message, BitmapFont messageFont) {
            return setMessage(message, messageFont, Color.valueOf("#ffffff"));
        }

        /**
         * Wrapping needs a width, which build supplies through the table cell.
         */
        DialogBuilder setMessage(String message, BitmapFont messageFont, Color color) {
            this.messageFont = messageFont;
            this.messageLabel = new Label(message, new Label.LabelStyle(messageFont, color));
            ((Label) messageLabel).setAlignment(Align.center);
            ((Label) messageLabel).setWrap(true);
            return this;
        }

        DialogBuilder setConfirmButton(String text, BitmapFont font, ClickListener listener) {
            return setConfirmButton(text, font, Color.valueOf("#ffffff"), null, null, null, listener);
        }

        /**
         * Null drawables give a text-only button with no up, down or checked background.
         */
        DialogBuilder setConfirmButton(String text, BitmapFont font, Color color, Drawable upColor, Drawable downColor, Drawable checkedColor, ClickListener listener) {
            TextButtonStyle btnStyle = new TextButtonStyle(upColor, downColor, checkedColor, font);
            btnStyle.fontColor = color;
            return setConfirmButton(text, btnStyle, listener);
        }

        /**
         * The optional listener runs in addition to any added later, such as the ones in showNow.
         */
        DialogBuilder setConfirmButton(String text, TextButtonStyle style, ClickListener listener) {
            confirmButton = new TextButton(text, style);
            buttonCount++;
            if (listener != null) {
                confirmButton.addListener(listener);
            }
            return this;
        }

        DialogBuilder setConfirmImage(Sprite image) {
            confirmButton = new Image(image);
            buttonCount++;
            return this;
        }

        DialogBuilder setConfirmImage(Drawable image) {
            confirmButton = new Image(image);
            buttonCount++;
            return this;
        }

        DialogBuilder setDeclineImage(Sprite image) {
            declineButton = new Image(image);
            buttonCount++;
            return this;
        }

        DialogBuilder setDeclineImage(Drawable image) {
            declineButton = new Image(image);
            buttonCount++;
            return this;
        }

        /**
         * Placed as its own centered row below the message. showNow puts the StarRating here.
         */
        DialogBuilder setExtraActor(Actor actor) {
            this.extraActor = actor;
            return this;
        }

        DialogBuilder setDeclineButton(String text, BitmapFont font, ClickListener listener) {
            return setDeclineButton(text, font, Color.valueOf("#ffffff"), null, null, null, listener);
        }

        DialogBuilder setDeclineButton(String text, BitmapFont font, Color color, Drawable upColor, Drawable downColor, Drawable checkedColor, ClickListener listener) {
            TextButtonStyle btnStyle = new TextButtonStyle(upColor, downColor, checkedColor, font);
            btnStyle.fontColor = color;
            return setDeclineButton(text, btnStyle, listener);
        }

        DialogBuilder setDeclineButton(String text, TextButtonStyle style, ClickListener listener) {
            declineButton = new TextButton(text, style);
            buttonCount++;
            if (listener != null) {
                declineButton.addListener(listener);
            }
            return this;
        }


        public DialogBuilder setBackgroundImage(Drawable image) {
            backgroundImage = new Image(image);
            return this;
        }

        /**
         * Creates the dialog and adds the background, a content table and a buttons table as
         * direct children. The content table is 90% of the background's size and centered 50 px
         * above the dialog center. The buttons row sits near the bottom of the background.
         */
        BillingHelper build() {
            final BillingHelper dialog = new BillingHelper() {
                // Taken from the running application listener, so build must run inside a MainGame
                // app. The value feeds UiUtils.fadeScreen.
                MainGame game = (MainGame) Gdx.app.getApplicationListener();

                @Override
                protected void onBackPressed() {
                    // Back is ignored when cancelable is false.
                    if (DialogBuilder.this.cancelable) {
                        AudioManager.playPress();
                        dismiss();
                    }
                }

                @Override
                public BaseDialog show(Stage stage, Action action) {
                    return super.show(stage, action);
                }

                @Override
                public void hide(Action action) {
                    super.hide(action);
                }

                @Override
                public void draw(Batch batch, float parentAlpha) {
                    // The fade is drawn before the dialog's children, so it sits behind them.
                    UiUtils.fadeScreen(batch, parentAlpha, game);
                    super.draw(batch, parentAlpha);
                }
            };
            Table table = new Table();
            if (backgroundImage != null) {
                table.setSize(backgroundImage.getWidth() * 0.9f, backgroundImage.getHeight() * 0.9f);
                // As a child of the dialog, the background shares the coordinate space that the
                // click listener below tests against.
                backgroundImage.setPosition(dialog.getWidth() / 2, dialog.getHeight() / 2, Align.center);
                dialog.addActor(backgroundImage);
            }
            // Consumes every click on the dialog, so actors behind it do not react.
            dialog.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    event.handle();
                    if (dismissOnOutside) {
                        if (backgroundImage != null) {
                            if (x < backgroundImage.getX() || x > backgroundImage.getRight() ||
                                    y < backgroundImage.getY() || y > backgroundImage.getTop()) {
                                AudioManager.playPress();
                                dialog.dismiss();
                            }
                        }
                    }
                }
            });


            if (titleLabel != null) {
                table.add(titleLabel).width(table.getWidth()).fill().row();
            }


            if (messageLabel != null) {
                // The 10 px gap appears only when a title row sits above the message.
                float padTop = titleLabel != null ? 10 : 0;
                table.add(messageLabel).width(table.getWidth()).fill().padTop(padTop).row();
            }

            if (extraActor != null) {
                table.add(extraActor).align(Align.center).row();
            }

            // Ends up as the height of the last button added, in the order decline, later,
            // confirm, so the confirm height wins when present.
            float buttonHeight = 70;
            if (confirmButton != null || declineButton != null || laterButton != null) {
                Table buttonsTable = new Table();
                buttonsTable.align(Align.center);
                buttonsTable.setWidth(backgroundImage.getWidth() * 0.9f);
                if (declineButton != null) {
                    buttonsTable.add(declineButton).height(declineButton.getHeight()).expandX().pad(5);
                    buttonHeight = declineButton.getHeight();
                }
                if (laterButton != null) {
                    buttonsTable.add(laterButton).height(laterButton.getHeight()).expandX().pad(5);
                    buttonHeight = laterButton.getHeight();
                }
                if (confirmButton != null) {
                    Cell cell = buttonsTable.add(confirmButton).height(confirmButton.getHeight()).expandX().pad(5);
                    buttonHeight = confirmButton.getHeight();
                    // A lone confirm button is pushed to the right edge.
                    if (laterButton == null && declineButton == null)
                        cell.align(Align.right);
                }
                // Centers the row at the background bottom + 25 + half the button height. For
                // example, 70 px buttons put it 60 px above the background bottom.
                buttonsTable.setPosition(dialog.getWidth() / 2, backgroundImage.getY() + 25 + buttonHeight / 2, Align.center);
                dialog.addActor(buttonsTable);
                if (laterButton == null && declineButton == null)
                    buttonsTable.align(Align.right);
            }


            table.setPosition(dialog.getWidth() / 2, dialog.getHeight() / 2 + 50, Align.center);
            dialog.addActor(table);
            return dialog;
        }
    }

}
