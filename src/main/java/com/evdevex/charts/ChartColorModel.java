/*
 * Maps a series index to a color from the selected palette: one of three fixed ten-color sets, or
 * a custom list, with the index wrapping around. Changes to the palette or to the custom list are
 * reported to valueChangedListener as property-name strings. When the custom list is an
 * ObservableArrayList, the model subscribes to it and forwards each change, and it detaches from
 * the list it held before. getContrastColor picks black or white to draw on top of a given color.
 */
package com.evdevex.charts;

import android.graphics.Color;

import com.evdevex.charts.enums.ChartColorPalette;

import java.util.ArrayList;

/**
 * <p>
 * Provides the following customization to chart.
 * </p>
 * <p>
 * • Represents the collection of colors that must be applied to series, when the palette is set to
 * “Custom”.
 * </p>
 * <p>
 * • Loops back to the first color, when the end of color collection reached.
 * </p>
 *
 */
public class ChartColorModel {
    /**
     * Filled in the constructor with ten colors each, which matches the modulo 10 in getColor.
     */
    int[] mMetroBrushes;
    int[] mTomatoSpectrum;
    int[] mPineapple;

    private ArrayList<Integer> mCustomColors;
    /**
     * Kept so it can be detached from this list when another list is set.
     */
    private ObservableArrayList.OnCollectionChangedListener mCustomColorsListener;
    /**
     * With None, getColor returns 0 for every index.
     */
    ChartColorPalette mColorPalette = ChartColorPalette.None;

    /**
     * Optional; every notification checks it for null first.
     */
    ValueChangedListener valueChangedListener;

    /**
     * Returns the stored list itself; changes made to it reach the listener only when it is an
     * ObservableArrayList.
     */
    public ArrayList<Integer> getCustomColors() {
        return mCustomColors;
    }

    /**
     * Represents the collection of colors that must be applied to series, when the palette is set to
     * “Custom”.
     *
     * @param mCustomColors pass the argument mCustomColors.
     */
    public void setCustomColors(final ArrayList<Integer> mCustomColors) {
        // Setting the same instance again sends no notification.
        if (this.mCustomColors == mCustomColors) {
            return;
        }

        // The list set before stops reporting to this model.
        if (this.mCustomColors instanceof ObservableArrayList) {
            ((ObservableArrayList) this.mCustomColors).removeOnCollectionChangedListener(mCustomColorsListener);
        }
        // The list is kept by reference, not copied.
        this.mCustomColors = mCustomColors;

        if (mCustomColors instanceof ObservableArrayList) {
            ((ObservableArrayList) mCustomColors)
                    .setOnCollectionChangedListener(mCustomColorsListener = new ObservableArrayList.OnCollectionChangedListener() {
                            @Override
                            public void onAddIndex(int index, Object object) {
                                if (valueChangedListener != null) {
                                    valueChangedListener.valueChanged("Collection");
                                }
                            }

                            @Override
                            public void onAddObject(Object object) {
                                if (valueChangedListener != null) {
                                    valueChangedListener.valueChanged("Collection");
                                }
                            }

                            @Override
                            public void onRemoveIndex(int index, Object object) {
                                if (valueChangedListener != null) {
                                    valueChangedListener.valueChanged("Collection");
                                }
                            }

                            @Override
                            public void onRemoveObject(Object object) {
                                if (valueChangedListener != null) {
                                    valueChangedListener.valueChanged("Collection");
                                }
                            }

                            @Override
                            public void onClearList() {
                                if (valueChangedListener != null) {
                                    valueChangedListener.valueChanged("Collection");
                                }
                            }

                            @Override
                            public void onAddAll(int index) {
                                if (valueChangedListener != null) {
                                    valueChangedListener.valueChanged("Collection");
                                }
                            }

                            @Override
                            public void onSetObject(int index, Object object) {
                                if (valueChangedListener != null) {
                                    valueChangedListener.valueChanged("Collection");
                                }
                            }
                        });
            // An observable list produces "Colors" and then "customColors"; any other list, or
            // null, produces only "customColors".
            if (valueChangedListener != null) {
                valueChangedListener.valueChanged("Colors");
            }
        }

        if (valueChangedListener != null) {
            valueChangedListener.valueChanged("customColors");
        }
    }

    /**
     * Notification of all the properties changes are delivered to this listener.
     *
     * @param listener pass the argument listener
     */
    public void setValueChangedListener(ValueChangedListener listener) {
        this.valueChangedListener = listener;
    }

    public ValueChangedListener getValueChangedListener() {
        return valueChangedListener;
    }

    /**
     * Represents the palette of colors to be applied for the series.
     *
     * @param mColorPalette pass the argument mColorPalette.
     */
    public void setColorPalette(ChartColorPalette mColorPalette) {
        // Notifies only when the palette actually changes.
        if (this.mColorPalette != mColorPalette) {
            this.mColorPalette = mColorPalette;
            if (valueChangedListener != null) {
                valueChangedListener.valueChanged("colorPalette");
            }
        }
    }

    /**
     * Returns the palette of colors to be applied for the series.
     *
     */
    public ChartColorPalette getColorPalette() {
        return mColorPalette;
    }

    /**
     * Creates a new instance of ChartColorModel class.
     */
    public ChartColorModel() {
        // The built-in palettes are filled here, before any getColor call can read them.
        updateMetroColors();
        updateTomatoSpectrumColors();
        updatePineAppleColors();
    }

    private void updateMetroColors() {
        // Allocated once; a later call overwrites the same array in place.
        if (mMetroBrushes == null) {
            mMetroBrushes = new int[10];
        }
        mMetroBrushes[0] = 0xFFFEBE17;
        mMetroBrushes[1] = 0xFF4F4838;
        mMetroBrushes[2] = 0xFFC15146;
        mMetroBrushes[3] = 0xFF90A74F;
        mMetroBrushes[4] = 0xFFD0B388;
        mMetroBrushes[5] = 0xFF4BA992;
        mMetroBrushes[6] = 0xFF076668;
        mMetroBrushes[7] = 0xFF5E508A;
        mMetroBrushes[8] = 0xFF8E4C8B;
        mMetroBrushes[9] = 0xFF2D9AB5;
    }

    private void updateTomatoSpectrumColors() {
        if (mTomatoSpectrum == null) {
            mTomatoSpectrum = new int[10];
        }

        mTomatoSpectrum[0] = 0xFFE6DC96;
        mTomatoSpectrum[1] = 0xFFB4B565;
        mTomatoSpectrum[2] = 0xFF576B52;
        mTomatoSpectrum[3] = 0xFF416675;
        mTomatoSpectrum[4] = 0xFFD96D32;
        mTomatoSpectrum[5] = 0xFFFDA94E;
        mTomatoSpectrum[6] = 0xFFA39F10;
        mTomatoSpectrum[7] = 0xFFF8940B;
        mTomatoSpectrum[8] = 0xFFDBD54B;
        mTomatoSpectrum[9] = 0xFFBD4916;
    }

    private void updatePineAppleColors() {
        if (mPineapple == null) {
            mPineapple = new int[10];
        }

        mPineapple[0] = 0xFFC2DFDB;
        mPineapple[1] = 0xFF657281;
        mPineapple[2] = 0xFF473939;
        mPineapple[3] = 0xFF3E563F;
        mPineapple[4] = 0xFF81B564;
        mPineapple[5] = 0xFFDBD7A7;
        mPineapple[6] = 0xFF9F5E44;
        mPineapple[7] = 0xFF294E11;
        mPineapple[8] = 0xFF723B0E;
        mPineapple[9] = 0xFF6E4A42;
    }

    /**
     * Wraps the index around the palette length. Example: index 23 with Metro gives 23 % 10 = 3,
     * and with four custom colors, index 6 gives 6 % 4 = 2. Custom with a null or empty list, like
     * None, gives 0, an Android color with zero alpha. The index must be zero or more, because a
     * negative index gives a negative remainder.
     */
    public int getColor(int index) {
        if (mColorPalette == ChartColorPalette.Metro) {
            return mMetroBrushes[index % 10];
        } else if (mColorPalette == ChartColorPalette.TomatoSpectrum) {
            return mTomatoSpectrum[index % 10];
        } else if (mColorPalette == ChartColorPalette.Pineapple) {
            return mPineapple[index % 10];
        } else if (mColorPalette == ChartColorPalette.Custom) {

            if (mCustomColors != null) {
                int count = mCustomColors.size();
                if (count > 0) {
                    return mCustomColors.get(index % count);
                }
            }
            return 0;
        } else {
            return 0;
        }
    }

    /**
     * Brightness is the square root of 0.241 r squared + 0.691 g squared + 0.068 b squared, with
     * alpha ignored, and a value below 202 gives white. Example: pure red gives about 125, so
     * white; pure white gives 255, so black. A color of 0 returns black directly.
     */
    static int getContrastColor(int color) {
        if (color == 0) {
            return Color.BLACK;
        }
        int[] rgb = new int[]{Color.red(color), Color.green(color), Color.blue(color)};

        double v = Math.sqrt(rgb[0] * rgb[0] * 0.241 + rgb[1] * rgb[1] * 0.691
                + rgb[2] * rgb[2] * 0.068);
        return Double.compare(v, 202) < 0 ? Color.WHITE : Color.BLACK;
    }

    /**
     * Receives the name of what changed: "colorPalette", "customColors", "Colors" or "Collection".
     */
    public interface ValueChangedListener {
        void valueChanged(String property);
    }

}
