/*
 * Shows a person's avatar as a Fresco image with a small state indicator view in the same
 * RelativeLayout. The AttributeSet constructor inflates the layout, looks up both child views, and
 * reads a shape flag and a corner radius from styled attributes. The other methods use those child
 * views, so an instance built with the context-only constructor has none to work with. Every
 * showAvatar overload ends in the four-argument one, which sets the indicator from the state and
 * AppConfig.APP_EVIROMENT_PARTY, applies square or round rounding, and loads the address that
 * ruleAvatar picks.
 */
package com.miveren.qixin.mxcloud.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.utils.FileUtils;
import com.miveren.qixin.utils.global.AppConfig;
import com.miveren.qixin.utils.util.ConvertUtils;
import com.miveren.rfutils.utils.EmptyUtils;

public class PersonAvatarView extends RelativeLayout {

    private SimpleDraweeView avatarContentView;
    private ImageView avatarStateView;
    /**
     * Shape flag read from the first styled attribute, or -1 when unset. Only 0 selects SQUARE, so
     * an unset flag or any other value gives ROUND.
     */
    private int currentvatarShape;
    /**
     * Corner radius read from the second styled attribute, or -1 when unset; showAvatar turns -1
     * into a fixed radius of 10f.
     */
    private float currenRoundedCornerRadius;

    public PersonAvatarView(Context context) {
        super(context);
    }

    public PersonAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ui_person_avatar, this, true);
        avatarContentView = findViewById(R.id.person_avatar_content);
        avatarStateView = findViewById(R.id.person_avatar_state);
        // Attributes are read by index into the PersonAvatarView styleable array, so indices 0 and
        // 1 depend on the order of its entries.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,com.miveren.qixin.R.styleable.PersonAvatarView);
        currentvatarShape = typedArray.getInt(0,-1);
        currenRoundedCornerRadius = typedArray.getFloat(1,-1);
        typedArray.recycle();
    }

    /**
     * Uses the small size, which gives a 6 dp indicator when the indicator shows.
     */
    public void showAvatar(String url, @NonNull AvatarState state) {
        showAvatar(url, state,AvatarSize.AVATAR_SMALL);
    }

    public void showAvatar(String url, @NonNull AvatarState state,AvatarSize size){
        AvatarShape shape = currentvatarShape == 0 ? AvatarShape.SQUARE:AvatarShape.ROUND;
        showAvatar(url,state,size,shape);
    }

    public void showAvatar(String url, @NonNull AvatarState state,AvatarSize size,AvatarShape shape) {
        // A null size falls back to small and a null shape to the attribute shape, so callers may
        // pass null for either.
        if(size == null){
            size = AvatarSize.AVATAR_SMALL;
        }
        if(shape == null){
            shape = currentvatarShape == 0 ? AvatarShape.SQUARE:AvatarShape.ROUND;
        }
        // INVISIBLE rather than GONE keeps the indicator's space in the layout.
        if (state == AvatarState.USED) {
            avatarStateView.setVisibility(View.INVISIBLE);
        } else {
            // An unused avatar gets a visible indicator only in party mode. Its minimum size is 20
            // dp for AVATAR_LARGE and 6 dp for AVATAR_SMALL; AVATAR_MIDDLE keeps whatever minimum
            // an earlier call left.
            if (AppConfig.APP_EVIROMENT_PARTY) {
                if(size == AvatarSize.AVATAR_LARGE){
                    avatarStateView.setMinimumWidth(ConvertUtils.dp2px(20));
                    avatarStateView.setMinimumHeight(ConvertUtils.dp2px(20));
                }else if(size == AvatarSize.AVATAR_SMALL){
                    avatarStateView.setMinimumWidth(ConvertUtils.dp2px(6));
                    avatarStateView.setMinimumHeight(ConvertUtils.dp2px(6));
                }
                avatarStateView.setVisibility(View.VISIBLE);
            } else {
                avatarStateView.setVisibility(View.INVISIBLE);
            }
        }
        // The hierarchy's existing RoundingParams are edited and set back, so settings not touched
        // here, such as borders, carry over.
        RoundingParams roundingParams = avatarContentView.getHierarchy().getRoundingParams();
        //定制圆角矩形头像
        if (shape == AvatarShape.SQUARE) {
            roundingParams.setRoundAsCircle(false);
            // -1 marks an unset attribute. For example, no radius attribute gives corners of 10f,
            // while an attribute of 4 gives 4f.
            if(currenRoundedCornerRadius == -1){
                roundingParams.setCornersRadius(10f);
            }else {
                roundingParams.setCornersRadius(currenRoundedCornerRadius);
            }
            // Scales the image down so it fits inside any border that the rounding draws.
            roundingParams.setScaleDownInsideBorders(true);
            avatarContentView.getHierarchy().setRoundingParams(roundingParams);
            avatarContentView.setImageURI(ruleAvatar(url, state));
        } else {
            roundingParams.setRoundAsCircle(true);
            avatarContentView.getHierarchy().setRoundingParams(roundingParams);
            avatarContentView.setImageURI(ruleAvatar(url, state));
        }
    }

    /**
     * Picks the image address. In party mode a non-empty url always wins, and only an empty url
     * falls back to a placeholder chosen by state. Otherwise an UNUSED state shows the unused
     * placeholder even when a url is given: url "a.jpg" with UNUSED yields the
     * common_avatar_unused resource URI.
     */
    private String ruleAvatar(String url, @NonNull AvatarState state) {
        if (AppConfig.APP_EVIROMENT_PARTY) {
            if (EmptyUtils.isNotEmpty(url)) {
                return url;
            } else {
                if (state == AvatarState.USED) {
                    return FileUtils.getResourceUri(R.drawable.common_avatar).toString();
                } else {
                    return FileUtils.getResourceUri(R.drawable.common_avatar_unused).toString();
                }
            }
        } else {
            if (state == AvatarState.USED) {
                if (EmptyUtils.isNotEmpty(url)) {
                    return url;
                } else {
                    return FileUtils.getResourceUri(R.drawable.common_avatar).toString();
                }
            } else {
                return FileUtils.getResourceUri(R.drawable.common_avatar_unused).toString();
            }
        }
    }

    /**
     * Bitmap variant: in party mode the indicator always takes the 6 dp size whatever the avatar
     * size. A null bitmap falls back to the placeholder chosen by state, and no rounding is
     * applied here.
     */
    @Deprecated
    public void showAvatarBitmap(Bitmap avatar, @NonNull AvatarState state) {
        if (state == AvatarState.USED) {
            avatarStateView.setVisibility(View.INVISIBLE);
        } else {
            if (AppConfig.APP_EVIROMENT_PARTY) {
                avatarStateView.setMinimumWidth(ConvertUtils.dp2px(6));
                avatarStateView.setMinimumHeight(ConvertUtils.dp2px(6));
                avatarStateView.setVisibility(View.VISIBLE);
            } else {
                avatarStateView.setVisibility(View.INVISIBLE);
            }
        }
        if (avatar != null) {
            avatarContentView.setImageBitmap(avatar);
        } else {
            if (state == AvatarState.USED) {
                avatarContentView.setImageURI(FileUtils.getResourceUri(R.drawable.common_avatar));
            } else {
                avatarContentView.setImageURI(FileUtils.getResourceUri(R.drawable.common_avatar_unused));
            }
        }
    }

    /**
     * Resets to the unused placeholder and hides the indicator, leaving the rounding as last set.
     */
    public void clear() {
        avatarContentView.setImageURI(FileUtils.getResourceUri(R.drawable.common_avatar_unused));
        avatarStateView.setVisibility(INVISIBLE);
    }

    /**
     * Each state carries a string code: USED is "0" and UNUSED is "1". setValue changes the code
     * on the single shared enum constant, so every reader sees the change.
     */
    public enum AvatarState {
        USED("0"),
        UNUSED("1");
        private String value;

        AvatarState(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    public enum AvatarShape {
        SQUARE,
        ROUND
    }

    /**
     * showAvatar sizes the indicator only for SMALL and LARGE; MIDDLE has no case of its own.
     */
    public enum AvatarSize{
        AVATAR_SMALL,
        AVATAR_MIDDLE,
        AVATAR_LARGE
    }
}
