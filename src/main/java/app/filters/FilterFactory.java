/*
 * Turns filter identifiers into ready-made filter objects from two separate families and builds
 * the filter menu shown to users. createFilter maps an integer id, compared against each
 * FilterType's getId(), to a GpuFilter; it returns null for the no-effect id and throws for ids it
 * does not know. createFilterForType maps a FilterType to a GlFilter and never returns null,
 * falling back to a pass-through filter. buildFilterList produces the OptionItem menu, and the two
 * chain builders compose createFilterForType results into a FilterChain. No field is reassigned,
 * so calls share no changing state and can come in any order.
 */
package app.filters;

import android.content.Context;
import android.graphics.PointF;

import glfilter.AmaroGlFilter;
import glfilter.AntiqueGlFilter;
import glfilter.AsciiGlFilter;
import glfilter.BackgroundColorGlFilter;
import glfilter.BlackCatGlFilter;
import glfilter.BlueOrangeGlFilter;
import glfilter.BrannanGlFilter;
import effects.BrightnessFilter;
import glfilter.BrooklynGlFilter;
import glfilter.BulgeDistortionGlFilter;
import glfilter.CalmGlFilter;
import glfilter.CameoGlFilter;
import glfilter.ColorBalanceGlFilter;
import glfilter.ColorShiftGlFilter;
import glfilter.ColorsAdjustmentGlFilter;
import glfilter.ContrastGlFilter;
import glfilter.ConvolutionGlFilter;
import glfilter.CoolGlFilter;
import glfilter.CrayonGlFilter;
import glfilter.CrossHatchGlFilter;
import glfilter.CrossStitchGlFilter;
import effects.EarlyBirdFilter;
import glfilter.EdgeDetectionGlFilter;
import glfilter.EmbossGlFilter;
import glfilter.EmeraldGlFilter;
import glfilter.EvergreenGlFilter;
import glfilter.ExposureGlFilter;
import glfilter.FalseColorGlFilter;
import effects.FilterChain;
import effects.FisheyeFilter;
import effects.FlipFilter;
import glfilter.FreudGlFilter;
import effects.GammaFilter;
import effects.GlFilter;
import glfilter.GlassSphere3GlFilter;
import glfilter.GlassSphereGlFilter;
import glfilter.GrayscaleGlFilter;
import effects.HalfMirrorFilter;
import glfilter.HalftoneGlFilter;
import glfilter.HazeGlFilter;
import glfilter.HealthyGlFilter;
import glfilter.HefeGlFilter;
import glfilter.HighlightShadowGlFilter;
import effects.HorizontalBlurFilter;
import glfilter.HudsonGlFilter;
import glfilter.HueGlFilter;
import glfilter.I1977GlFilter;
import glfilter.InkwellGlFilter;
import effects.InvertColorFilter;
import glfilter.KuwaharaGlFilter;
import glfilter.LaplacianGlFilter;
import glfilter.LatteGlFilter;
import glfilter.LevelsGlFilter;
import glfilter.LichtensteinGlFilter;
import effects.LocalMaxFilter;
import glfilter.LomoGlFilter;
import glfilter.LordKelvinGlFilter;
import glfilter.LutGlFilter;
import glfilter.MarginBackgroundGlFilter;
import effects.MirrorFilter;
import glfilter.MonochromeGlFilter;
import glfilter.MosaicGlFilter;
import glfilter.NashvilleGlFilter;
import effects.NoiseDistortionFilter;
import glfilter.NostalgiaGlFilter;
import glfilter.PassthroughGlFilter;
import glfilter.PixarGlFilter;
import effects.PixelatePaletteFilter;
import glfilter.PixelationGlFilter;
import glfilter.RiseGlFilter;
import glfilter.RomanceGlFilter;
import glfilter.RotateCircleGlFilter;
import glfilter.RoundCornerGlFilter;
import glfilter.SakuraGlFilter;
import effects.SaturationFilter;
import glfilter.ScaleGlFilter;
import effects.ScanLineJitterFilter;
import glfilter.SepiaToneGlFilter;
import glfilter.SharpenGlFilter;
import glfilter.SierraGlFilter;
import glfilter.SketchGlFilter;
import glfilter.SkinWhitenGlFilter;
import glfilter.SnowGlFilter;
import glfilter.SolarizeGlFilter;
import glfilter.SunriseGlFilter;
import glfilter.SunsetGlFilter;
import glfilter.SutroGlFilter;
import glfilter.SweetsGlFilter;
import glfilter.SwirlGlFilter;
import glfilter.TenderGlFilter;
import glfilter.Toaster2GlFilter;
import glfilter.ToasterGlFilter;
import glfilter.ToonGlFilter;
import glfilter.ValenciaGlFilter;
import effects.VerticalBlurFilter;
import glfilter.Vhs2GlFilter;
import glfilter.VhsGlFilter;
import glfilter.VignetteGlFilter;
import glfilter.WaldenGlFilter;
import glfilter.WarmGlFilter;
import glfilter.WeakPixelGlFilter;
import glfilter.WhiteBalanceGlFilter;
import glfilter.WhiteCatGlFilter;
import glfilter.XproIIGlFilter;
import glfilter.ZoomBlurGlFilter;

import imagefilter.AddBlendFilter;
import imagefilter.AlphaBlendFilter;
import imagefilter.AmaroLookupFilter;
import imagefilter.AmatorkaLookupFilter;
import imagefilter.AntiqueLookupFilter;
import app.filter.AsciiArtFilter;
import imagefilter.BlackCatLookupFilter;
import imagefilter.BlueOrangeFilter;
import imagefilter.BrightnessAdjustFilter;
import imagefilter.BulgeDistortionFilter;
import imagefilter.CalmLookupFilter;
import imagefilter.CameoFilter;
import imagefilter.ChromaKeyBlendFilter;
import app.filter.ChromaticAberrationFilter;
import imagefilter.ColorBalanceFilter;
import imagefilter.ColorBlendFilter;
import imagefilter.ColorBurnBlendFilter;
import imagefilter.ColorDodgeBlendFilter;
import imagefilter.ContrastFilter;
import imagefilter.CoolLookupFilter;
import imagefilter.CrayonLookupFilter;
import imagefilter.CrossHatchFilter;
import imagefilter.CrossStitchFilter;
import imagefilter.DarkenBlendFilter;
import imagefilter.DifferenceBlendFilter;
import imagefilter.DissolveBlendFilter;
import imagefilter.DivideBlendFilter;
import app.filter.EarlyBirdLookupFilter;
import imagefilter.EdgeDetectionFilter;
import app.filter.EmbossFilter;
import imagefilter.EmeraldLookupFilter;
import imagefilter.EvergreenLookupFilter;
import imagefilter.ExclusionBlendFilter;
import app.filter.ExposureFilter;
import imagefilter.FalseColorFilter;
import app.filter.FilterType;
import imagefilter.FlipHorizontalFilter;
import imagefilter.FlipVerticalHorizontalFilter;
import imagefilter.FreudLookupFilter;
import imagefilter.GammaAdjustFilter;
import imagefilter.GaussianBlurFilter;
import imagefilter.GlassSphere3Filter;
import imagefilter.GlassSphereFilter;
import app.filter.GlitchFilter;
import app.filter.GpuFilter;
import app.filter.GpuFilterGroup;
import app.filter.GrayContourFilter;
import imagefilter.GrayscaleFilter;
import imagefilter.HalftoneFilter;
import imagefilter.HardLightBlendFilter;
import imagefilter.HazeFilter;
import imagefilter.HealthyLookupFilter;
import imagefilter.HefeLookupFilter;
import imagefilter.HighlightShadowFilter;
import imagefilter.HudsonLookupFilter;
import imagefilter.HueBlendFilter;
import imagefilter.HueFilter;
import imagefilter.InkwellLookupFilter;
import imagefilter.InvertFilter;
import app.filter.KuwaharaFilter;
import imagefilter.LaplacianFilter;
import imagefilter.LatteLookupFilter;
import imagefilter.LevelsFilter;
import imagefilter.LichtensteinFilter;
import imagefilter.LightenBlendFilter;
import imagefilter.LinearBurnBlendFilter;
import imagefilter.LomoLookupFilter;
import imagefilter.Lookup1977Filter;
import imagefilter.LookupTableFilter;
import imagefilter.LordKelvinLookupFilter;
import imagefilter.LuminosityBlendFilter;
import app.filter.MaskStrengthFilter;
import imagefilter.MicroscopeFilter;
import imagefilter.MonochromeFilter;
import imagefilter.MosaicBlockFilter;
import imagefilter.MultiplyBlendFilter;
import imagefilter.NashvilleLookupFilter;
import imagefilter.NmsFilter;
import imagefilter.NoiseWrapFilter;
import imagefilter.NormalBlendFilter;
import imagefilter.NostalgiaLookupFilter;
import imagefilter.OpacityFilter;
import imagefilter.OverlayBlendFilter;
import app.filter.PaletteQuantizeFilter;
import app.filter.PixelationFilter;
import app.filter.PosterizeFilter;
import app.filter.RgbFilter;
import imagefilter.RiseLookupFilter;
import imagefilter.RomanceLookupFilter;
import imagefilter.RotateCircleFilter;
import imagefilter.SakuraLookupFilter;
import imagefilter.SaturationAdjustFilter;
import imagefilter.SaturationBlendFilter;
import imagefilter.ScreenBlendFilter;
import imagefilter.SepiaToneFilter;
import imagefilter.SharpenFilter;
import imagefilter.SierraLookupFilter;
import imagefilter.SkinWhitenLookupFilter;
import app.filter.SnowFilter;
import imagefilter.SobelEdgeFilter;
import imagefilter.SoftLightBlendFilter;
import imagefilter.SolarizeFilter;
import imagefilter.SourceOverBlendFilter;
import app.filter.StrengthTextureFilter;
import imagefilter.SubtractBlendFilter;
import imagefilter.SunriseLookupFilter;
import imagefilter.SunsetLookupFilter;
import imagefilter.SutroLookupFilter;
import imagefilter.SweetsLookupFilter;
import imagefilter.SwirlAdjustFilter;
import imagefilter.TenderLookupFilter;
import app.filter.TextureFlipFilter;
import app.filter.ConvolutionFilter;
import imagefilter.Toaster2LookupFilter;
import imagefilter.ToasterLookupFilter;
import imagefilter.ToneCurveFilter;
import imagefilter.ToonFilter;
import imagefilter.ValenciaLookupFilter;
import imagefilter.Vhs2Filter;
import imagefilter.VhsFilter;
import imagefilter.VignetteEffectFilter;
import app.filter.VintageLookupFilter;
import imagefilter.WaldenLookupFilter;
import imagefilter.WarmLookupFilter;
import imagefilter.WeakPixelFilter;
import imagefilter.WhiteBalanceFilter;
import imagefilter.WhiteCatLookupFilter;
import imagefilter.XproLookupFilter;
import imagefilter.ZoomBlurFilter;
import app.filter.ZoomFadeFilter;

import gallery.model.OptionItem;

import app.resources.Drawables;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Holder for static factory methods. The private constructor means INSTANCE is the only object of
 * this type, and it exists only so static code can reach the private instance helper instantiate.
 */
public final class FilterFactory {
   /**
    * Eagerly created singleton. createFilter calls INSTANCE.instantiate for every blend type,
    * because instantiate is an instance method and createFilter is static.
    */
   public static final FilterFactory INSTANCE = new FilterFactory();
   /**
    * Glide bitmap transformation that rounds corners with a radius of 2 pixels. It is built once
    * when the class loads and shared through this static field, so every user gets the same
    * transformation object.
    */
   public static final RoundedCorners executor = new RoundedCorners(2);

   /**
    * Private so no instance other than INSTANCE can be created.
    */
   private FilterFactory() {
   }

   // Creates the filter through its no-argument constructor; returns null if that fails.
   private final GpuFilter instantiate(Class<?> cls) {
      // Stays null unless construction and the cast both succeed, so every failure path below ends
      // in a null return.
      GpuFilter filter = null;
      try {
         // getDeclaredConstructor also finds non-public constructors, but newInstance still throws
         // for an inaccessible one. Any exception is swallowed by the catch below and the method
         // returns null: a missing no-arg constructor, an abstract class, a constructor that
         // throws (wrapped in InvocationTargetException), or a ClassCastException when cls is not
         // a GpuFilter.
         filter = (GpuFilter) cls.getDeclaredConstructor().newInstance();
      } catch (Exception e) {
      }
      return filter;
   }

   /**
    * Tests the id against each FilterType's id in source order, and the first match decides the
    * filter. If two types ever shared an id, the earlier branch would win. ctx is read only by
    * branches that pass it on (lookup-table, tone-curve, ASCII, snow-free texture filters and
    * similar), so a null ctx causes no trouble for the branches that never touch it. Unlike an
    * unknown id, a blend id whose reflective construction fails yields null instead of an
    * exception, so callers must handle a null result for blend types as well as for NO_EFFECT.
    */
   public static final GpuFilter createFilter(Context ctx, int id) {
      GpuFilter filter;
      if (id == FilterType.CONTRAST.getId()) {
         // Fixed starting contrast of 2.0. Every branch here passes hard-coded starting values,
         // and callers adjust them afterwards if needed.
         filter = new ContrastFilter(2.0F);
      } else if (id == FilterType.GAMMA.getId()) {
         // Starting gamma argument of 2.0.
         filter = new GammaAdjustFilter(2.0F);
      } else if (id == FilterType.INVERT.getId()) {
         filter = new InvertFilter();
      } else if (id == FilterType.PIXELATION.getId()) {
         filter = new PixelationFilter();
      } else if (id == FilterType.HUE.getId()) {
         // The hue argument starts at 90.0.
         filter = new HueFilter(90.0F);
      } else if (id == FilterType.BRIGHTNESS.getId()) {
         // Starting brightness argument of 0.25.
         filter = new BrightnessAdjustFilter(0.25F);
      } else if (id == FilterType.GRAYSCALE.getId()) {
         filter = new GrayscaleFilter();
      } else if (id == FilterType.SEPIA.getId()) {
         filter = new SepiaToneFilter();
      } else if (id == FilterType.SHARPEN.getId()) {
         // The local keeps the concrete SharpenFilter type so setSharpness can be called.
         // Assigning the same object to filter first does not matter, because both names refer to
         // one instance.
         SharpenFilter sharpen = new SharpenFilter();
         filter = sharpen;
         // Sets sharpness to 2.0 on the instance that will be returned.
         sharpen.setSharpness(2.0F);
      } else if (id == FilterType.SOBEL_EDGE_DETECTION.getId()) {
         filter = new SobelEdgeFilter();
      } else if (id == FilterType.THREE_X_THREE_CONVOLUTION.getId()) {
         ConvolutionFilter convolution = new ConvolutionFilter();
         filter = convolution;
         // Reuses the kernel constant declared on the GL-family ConvolutionGlFilter, so both
         // families start from the same 3x3 kernel values.
         convolution.setKernel(ConvolutionGlFilter.DEFAULT_KERNEL);
      } else if (id == FilterType.EMBOSS.getId()) {
         filter = new EmbossFilter();
      } else if (id == FilterType.POSTERIZE.getId()) {
         filter = new PosterizeFilter();
      } else if (id == FilterType.FILTER_GROUP.getId()) {
         // A raw LinkedList with no elements, so the group is built holding no member filters.
         List groupFilters = new LinkedList<>();
         // The group receives that empty list. With no members, this id produces a group that has
         // nothing of its own to apply when it is created.
         filter = new GpuFilterGroup(groupFilters);
      } else if (id == FilterType.SATURATION.getId()) {
         // Saturation argument 1.0.
         filter = new SaturationAdjustFilter(1.0F);
      } else if (id == FilterType.EXPOSURE.getId()) {
         // Exposure argument 0.0.
         filter = new ExposureFilter(0.0F);
      } else if (id == FilterType.HIGHLIGHT_SHADOW.getId()) {
         filter = new HighlightShadowFilter();
      } else if (id == FilterType.MONOCHROME.getId()) {
         // Intensity 1.0 and a four-component colour array whose last component is 1.0. A new
         // array is built on every call, so returned filters never share it.
         filter = new MonochromeFilter(1.0F, new float[]{0.6F, 0.45F, 0.3F, 1.0F});
      } else if (id == FilterType.OPACITY.getId()) {
         // Opacity argument 1.0.
         filter = new OpacityFilter(1.0F);
      } else if (id == FilterType.RGB.getId()) {
         // All three channel arguments start at 1.0.
         filter = new RgbFilter(1.0F, 1.0F, 1.0F);
      } else if (id == FilterType.WHITE_BALANCE.getId()) {
         // The two starting arguments 7500.0 and 0.0 are passed as they are.
         filter = new WhiteBalanceFilter(7500.0F, 0.0F);
      } else if (id == FilterType.VIGNETTE.getId()) {
         // The PointF is filled field by field, giving (0.5, 0.5) as the first vignette argument.
         PointF center = new PointF();
         center.x = 0.5F;
         center.y = 0.5F;
         // Passes that point, a three-component all-zero colour array, and the two floats 0.3 and
         // 0.75. Both the point and the array are new on each call.
         filter = new VignetteEffectFilter(center, new float[]{0.0F, 0.0F, 0.0F}, 0.3F, 0.75F);
      } else if (id == FilterType.TONE_CURVE.getId()) {
         // Needs ctx, so a null context would reach this constructor.
         filter = new ToneCurveFilter(ctx);
      } else if (id == FilterType.BLEND_DIFFERENCE.getId()) {
         // The blend types from here to BLEND_NORMAL are all built reflectively through
         // instantiate, so each can yield null instead of throwing. A new blend class added to
         // this list must keep a no-argument constructor for this path to work.
         filter = INSTANCE.instantiate(DifferenceBlendFilter.class);
      } else if (id == FilterType.BLEND_SOURCE_OVER.getId()) {
         filter = INSTANCE.instantiate(SourceOverBlendFilter.class);
      } else if (id == FilterType.BLEND_COLOR_BURN.getId()) {
         filter = INSTANCE.instantiate(ColorBurnBlendFilter.class);
      } else if (id == FilterType.BLEND_COLOR_DODGE.getId()) {
         filter = INSTANCE.instantiate(ColorDodgeBlendFilter.class);
      } else if (id == FilterType.BLEND_DARKEN.getId()) {
         filter = INSTANCE.instantiate(DarkenBlendFilter.class);
      } else if (id == FilterType.BLEND_DISSOLVE.getId()) {
         filter = INSTANCE.instantiate(DissolveBlendFilter.class);
      } else if (id == FilterType.BLEND_EXCLUSION.getId()) {
         filter = INSTANCE.instantiate(ExclusionBlendFilter.class);
      } else if (id == FilterType.BLEND_HARD_LIGHT.getId()) {
         filter = INSTANCE.instantiate(HardLightBlendFilter.class);
      } else if (id == FilterType.BLEND_LIGHTEN.getId()) {
         filter = INSTANCE.instantiate(LightenBlendFilter.class);
      } else if (id == FilterType.BLEND_ADD.getId()) {
         filter = INSTANCE.instantiate(AddBlendFilter.class);
      } else if (id == FilterType.BLEND_DIVIDE.getId()) {
         filter = INSTANCE.instantiate(DivideBlendFilter.class);
      } else if (id == FilterType.BLEND_MULTIPLY.getId()) {
         filter = INSTANCE.instantiate(MultiplyBlendFilter.class);
      } else if (id == FilterType.BLEND_OVERLAY.getId()) {
         filter = INSTANCE.instantiate(OverlayBlendFilter.class);
      } else if (id == FilterType.BLEND_SCREEN.getId()) {
         filter = INSTANCE.instantiate(ScreenBlendFilter.class);
      } else if (id == FilterType.BLEND_ALPHA.getId()) {
         filter = INSTANCE.instantiate(AlphaBlendFilter.class);
      } else if (id == FilterType.BLEND_COLOR.getId()) {
         filter = INSTANCE.instantiate(ColorBlendFilter.class);
      } else if (id == FilterType.BLEND_HUE.getId()) {
         filter = INSTANCE.instantiate(HueBlendFilter.class);
      } else if (id == FilterType.BLEND_SATURATION.getId()) {
         filter = INSTANCE.instantiate(SaturationBlendFilter.class);
      } else if (id == FilterType.BLEND_LUMINOSITY.getId()) {
         filter = INSTANCE.instantiate(LuminosityBlendFilter.class);
      } else if (id == FilterType.BLEND_LINEAR_BURN.getId()) {
         filter = INSTANCE.instantiate(LinearBurnBlendFilter.class);
      } else if (id == FilterType.BLEND_SOFT_LIGHT.getId()) {
         filter = INSTANCE.instantiate(SoftLightBlendFilter.class);
      } else if (id == FilterType.BLEND_SUBTRACT.getId()) {
         filter = INSTANCE.instantiate(SubtractBlendFilter.class);
      } else if (id == FilterType.BLEND_CHROMA_KEY.getId()) {
         filter = INSTANCE.instantiate(ChromaKeyBlendFilter.class);
      } else if (id == FilterType.BLEND_NORMAL.getId()) {
         filter = INSTANCE.instantiate(NormalBlendFilter.class);
      } else if (id == FilterType.LOOKUP_AMATORKA.getId()) {
         // Built with ctx and index 0. This id is separate from LOOKUP_AMATORKA_2, which also uses
         // index 0 but through LookupTableFilter.
         filter = new AmatorkaLookupFilter(ctx, 0);
      } else if (id == FilterType.KUWAHARA.getId()) {
         filter = new KuwaharaFilter();
      } else if (id == FilterType.SWIRL.getId()) {
         filter = new SwirlAdjustFilter();
      } else if (id == FilterType.FALSE_COLOR.getId()) {
         filter = new FalseColorFilter();
      } else if (id == FilterType.LEVELS.getId()) {
         filter = new LevelsFilter();
      } else if (id == FilterType.I_1977.getId()) {
         filter = new Lookup1977Filter(ctx);
      } else if (id == FilterType.AMARO.getId()) {
         filter = new AmaroLookupFilter(ctx);
      } else if (id == FilterType.BRANNAN.getId()) {
         // Type names and class names do not always match here: BRANNAN builds
         // VintageLookupFilter, and likewise SKETCH, BROOKLYN, PIXAR, COLOR_SHIFT, SCALE and
         // CGA_COLOR below build classes with other names. Search by FilterType constant, not by
         // class name, when changing one.
         filter = new VintageLookupFilter(ctx);
      } else if (id == FilterType.EARLY_BIRD.getId()) {
         filter = new EarlyBirdLookupFilter(ctx);
      } else if (id == FilterType.HEFE.getId()) {
         filter = new HefeLookupFilter(ctx);
      } else if (id == FilterType.HUDSON.getId()) {
         filter = new HudsonLookupFilter(ctx);
      } else if (id == FilterType.INKWELL.getId()) {
         filter = new InkwellLookupFilter(ctx);
      } else if (id == FilterType.LOMO.getId()) {
         filter = new LomoLookupFilter(ctx);
      } else if (id == FilterType.LORDKELVIN.getId()) {
         filter = new LordKelvinLookupFilter(ctx);
      } else if (id == FilterType.NASHVILLE.getId()) {
         filter = new NashvilleLookupFilter(ctx);
      } else if (id == FilterType.RISE.getId()) {
         filter = new RiseLookupFilter(ctx);
      } else if (id == FilterType.SIERRA.getId()) {
         filter = new SierraLookupFilter(ctx);
      } else if (id == FilterType.SUTRO.getId()) {
         filter = new SutroLookupFilter(ctx);
      } else if (id == FilterType.TOASTER.getId()) {
         filter = new ToasterLookupFilter(ctx);
      } else if (id == FilterType.VALENCIA.getId()) {
         filter = new ValenciaLookupFilter(ctx);
      } else if (id == FilterType.WALDEN.getId()) {
         filter = new WaldenLookupFilter(ctx);
      } else if (id == FilterType.XPROII.getId()) {
         filter = new XproLookupFilter(ctx);
      } else if (id == FilterType.BULGE_DISTORTION.getId()) {
         filter = new BulgeDistortionFilter();
      } else if (id == FilterType.COLOR_BALANCE.getId()) {
         filter = new ColorBalanceFilter();
      } else if (id == FilterType.GLASS_SPHERE_1.getId()) {
         // GLASS_SPHERE_1 and GLASS_SPHERE_2 share one class and differ only by this boolean, true
         // for the first and false for the second. createFilterForType uses the same pairing.
         filter = new GlassSphereFilter(true);
      } else if (id == FilterType.GLASS_SPHERE_2.getId()) {
         filter = new GlassSphereFilter(false);
      } else if (id == FilterType.HAZE.getId()) {
         filter = new HazeFilter();
      } else if (id == FilterType.FAIRYTALE.getId()) {
         // FAIRYTALE uses LookupTableFilter index 6, one past the 0 to 5 used by LOOKUP_AMATORKA_2
         // and LOOKUP_1 to LOOKUP_5 further down. The GL family uses LutGlFilter with the same
         // index 6.
         filter = new LookupTableFilter(ctx, 6);
      } else if (id == FilterType.SUNRISE.getId()) {
         filter = new SunriseLookupFilter(ctx);
      } else if (id == FilterType.SUNSET.getId()) {
         filter = new SunsetLookupFilter(ctx);
      } else if (id == FilterType.WHITE_CAT.getId()) {
         filter = new WhiteCatLookupFilter(ctx);
      } else if (id == FilterType.BLACK_CAT.getId()) {
         filter = new BlackCatLookupFilter(ctx);
      } else if (id == FilterType.SKIN_WHITEN.getId()) {
         filter = new SkinWhitenLookupFilter(ctx);
      } else if (id == FilterType.HEALTHY.getId()) {
         filter = new HealthyLookupFilter(ctx);
      } else if (id == FilterType.SWEETS.getId()) {
         filter = new SweetsLookupFilter(ctx);
      } else if (id == FilterType.ROMANCE.getId()) {
         filter = new RomanceLookupFilter(ctx);
      } else if (id == FilterType.SAKURA.getId()) {
         filter = new SakuraLookupFilter(ctx);
      } else if (id == FilterType.WARM.getId()) {
         filter = new WarmLookupFilter(ctx);
      } else if (id == FilterType.ANTIQUE.getId()) {
         filter = new AntiqueLookupFilter(ctx);
      } else if (id == FilterType.NOSTALGIA.getId()) {
         filter = new NostalgiaLookupFilter(ctx);
      } else if (id == FilterType.CALM.getId()) {
         filter = new CalmLookupFilter(ctx);
      } else if (id == FilterType.LATTE.getId()) {
         filter = new LatteLookupFilter(ctx);
      } else if (id == FilterType.TENDER.getId()) {
         filter = new TenderLookupFilter(ctx);
      } else if (id == FilterType.COOL.getId()) {
         filter = new CoolLookupFilter(ctx);
      } else if (id == FilterType.EMERALD.getId()) {
         filter = new EmeraldLookupFilter(ctx);
      } else if (id == FilterType.EVERGREEN.getId()) {
         filter = new EvergreenLookupFilter(ctx);
      } else if (id == FilterType.CRAYON.getId()) {
         filter = new CrayonLookupFilter(ctx);
      } else if (id == FilterType.SKETCH.getId()) {
         // SKETCH is served by GrayContourFilter, while the GL family uses SketchGlFilter for the
         // same type.
         filter = new GrayContourFilter(ctx);
      } else if (id == FilterType.BROOKLYN.getId()) {
         filter = new StrengthTextureFilter(ctx);
      } else if (id == FilterType.FREUD.getId()) {
         filter = new FreudLookupFilter(ctx);
      } else if (id == FilterType.PIXAR.getId()) {
         filter = new MaskStrengthFilter(ctx);
      } else if (id == FilterType.TOASTER2.getId()) {
         filter = new Toaster2LookupFilter(ctx);
      } else if (id == FilterType.MICROSCOPE.getId()) {
         filter = new MicroscopeFilter();
      } else if (id == FilterType.LICHTENSTEIN.getId()) {
         filter = new LichtensteinFilter();
      } else if (id == FilterType.CROSS_STITCHING.getId()) {
         filter = new CrossStitchFilter();
      } else if (id == FilterType.COLOR_SHIFT.getId()) {
         // COLOR_SHIFT is served by ChromaticAberrationFilter here and by ColorShiftGlFilter in
         // createFilterForType.
         filter = new ChromaticAberrationFilter();
      } else if (id == FilterType.CROSS_HATCH.getId()) {
         filter = new CrossHatchFilter();
      } else if (id == FilterType.ZOOM_BLUR.getId()) {
         filter = new ZoomBlurFilter();
      } else if (id == FilterType.SCALE.getId()) {
         // SCALE builds ZoomFadeFilter here and ScaleGlFilter in the GL family.
         filter = new ZoomFadeFilter();
      } else if (id == FilterType.ROTATE_CIRCLE.getId()) {
         filter = new RotateCircleFilter();
      } else if (id == FilterType.DYNAMIC_GLITCH.getId()) {
         // The two dynamic glitch types share GlitchFilter and differ by the boolean: true for
         // DYNAMIC_GLITCH, false for DYNAMIC_GLITCH_2. The GL side uses ScanLineJitterFilter with
         // the same true/false split.
         filter = new GlitchFilter(true);
      } else if (id == FilterType.DYNAMIC_GLITCH_2.getId()) {
         filter = new GlitchFilter(false);
      } else if (id == FilterType.ASCII.getId()) {
         filter = new AsciiArtFilter(ctx);
      } else if (id == FilterType.BLUE_ORANGE.getId()) {
         filter = new BlueOrangeFilter();
      } else if (id == FilterType.NOISE_WRAP.getId()) {
         filter = new NoiseWrapFilter();
      } else if (id == FilterType.GLASS_SPHERE_3.getId()) {
         filter = new GlassSphere3Filter();
      } else if (id == FilterType.HALF_TONE.getId()) {
         filter = new HalftoneFilter();
      } else if (id == FilterType.SOLARIZE.getId()) {
         filter = new SolarizeFilter();
      } else if (id == FilterType.CGA_COLOR.getId()) {
         // CGA_COLOR maps to PaletteQuantizeFilter here and to PixelatePaletteFilter in the GL
         // family.
         filter = new PaletteQuantizeFilter();
      } else if (id == FilterType.SNOW_0.getId()) {
         // Snow variants are chosen by the integer argument: SNOW_0 passes 0 and SNOW_1 passes 1,
         // matching SnowGlFilter's argument in the GL family.
         filter = new SnowFilter(0);
      } else if (id == FilterType.SNOW_1.getId()) {
         filter = new SnowFilter(1);
      } else if (id == FilterType.CAMEO.getId()) {
         filter = new CameoFilter();
      } else if (id == FilterType.LOOKUP_AMATORKA_2.getId()) {
         // LOOKUP_AMATORKA_2 and LOOKUP_1 to LOOKUP_5 select LookupTableFilter indices 0 to 5 in
         // order. For example, LOOKUP_3 becomes index 3, the same index LutGlFilter gets for that
         // type.
         filter = new LookupTableFilter(ctx, 0);
      } else if (id == FilterType.LOOKUP_1.getId()) {
         filter = new LookupTableFilter(ctx, 1);
      } else if (id == FilterType.LOOKUP_2.getId()) {
         filter = new LookupTableFilter(ctx, 2);
      } else if (id == FilterType.LOOKUP_3.getId()) {
         filter = new LookupTableFilter(ctx, 3);
      } else if (id == FilterType.LOOKUP_4.getId()) {
         filter = new LookupTableFilter(ctx, 4);
      } else if (id == FilterType.LOOKUP_5.getId()) {
         filter = new LookupTableFilter(ctx, 5);
      } else if (id == FilterType.TOON.getId()) {
         filter = new ToonFilter();
      } else if (id == FilterType.WEAK_PIXEL.getId()) {
         filter = new WeakPixelFilter();
      } else if (id == FilterType.NMS.getId()) {
         // NMS is served by NmsFilter here and by LocalMaxFilter in the GL family.
         filter = new NmsFilter();
      } else if (id == FilterType.EDGE_DETECTION.getId()) {
         filter = new EdgeDetectionFilter();
      } else if (id == FilterType.LAPLACIAN.getId()) {
         filter = new LaplacianFilter();
      } else if (id == FilterType.FLIP_H.getId()) {
         // FLIP_H, FLIP_H_1, FLIP_H_2 and FLIP_H_3 pass 0 to 3 to one class. The GL family builds
         // HalfMirrorFilter with the same indices, so a new variant needs a matching index in both
         // methods.
         filter = new FlipHorizontalFilter(0);
      } else if (id == FilterType.FLIP_H_1.getId()) {
         filter = new FlipHorizontalFilter(1);
      } else if (id == FilterType.FLIP_H_2.getId()) {
         filter = new FlipHorizontalFilter(2);
      } else if (id == FilterType.FLIP_H_3.getId()) {
         filter = new FlipHorizontalFilter(3);
      } else if (id == FilterType.FLIP_V.getId()) {
         // FLIP_V and its three numbered siblings pass 0 to 3 to TextureFlipFilter, mirrored by
         // FlipFilter indices in the GL family.
         filter = new TextureFlipFilter(0);
      } else if (id == FilterType.FLIP_V_1.getId()) {
         filter = new TextureFlipFilter(1);
      } else if (id == FilterType.FLIP_V_2.getId()) {
         filter = new TextureFlipFilter(2);
      } else if (id == FilterType.FLIP_V_3.getId()) {
         filter = new TextureFlipFilter(3);
      } else if (id == FilterType.VHS.getId()) {
         // VHS, VHS_1 to VHS_5 pass 0 to 5 to VhsFilter. The type suffix is not always the index.
         filter = new VhsFilter(0);
      } else if (id == FilterType.VHS_1.getId()) {
         filter = new VhsFilter(1);
      } else if (id == FilterType.VHS_2.getId()) {
         filter = new VhsFilter(2);
      } else if (id == FilterType.VHS_3.getId()) {
         filter = new VhsFilter(3);
      } else if (id == FilterType.VHS_4.getId()) {
         filter = new VhsFilter(4);
      } else if (id == FilterType.VHS_5.getId()) {
         filter = new VhsFilter(5);
      } else if (id == FilterType.VHS_13.getId()) {
         // VHS_13 is the seventh VhsFilter variant, index 6, not a Vhs2Filter. It sits between
         // VHS_5 and VHS_6 in the mapping even though its name suggests otherwise.
         filter = new VhsFilter(6);
      } else if (id == FilterType.VHS_6.getId()) {
         // VHS_6 through VHS_12 pass 0 to 6 to Vhs2Filter, so the index is the suffix minus 6. For
         // example, VHS_9 gives Vhs2Filter(3). The GL family uses the same offsets with
         // Vhs2GlFilter.
         filter = new Vhs2Filter(0);
      } else if (id == FilterType.VHS_7.getId()) {
         filter = new Vhs2Filter(1);
      } else if (id == FilterType.VHS_8.getId()) {
         filter = new Vhs2Filter(2);
      } else if (id == FilterType.VHS_9.getId()) {
         filter = new Vhs2Filter(3);
      } else if (id == FilterType.VHS_10.getId()) {
         filter = new Vhs2Filter(4);
      } else if (id == FilterType.VHS_11.getId()) {
         filter = new Vhs2Filter(5);
      } else if (id == FilterType.VHS_12.getId()) {
         filter = new Vhs2Filter(6);
      } else if (id == FilterType.FLIP_V_H.getId()) {
         // FLIP_V_H and its three numbered siblings pass 0 to 3 to FlipVerticalHorizontalFilter.
         // The GL family builds MirrorFilter with the same indices.
         filter = new FlipVerticalHorizontalFilter(0);
      } else if (id == FilterType.FLIP_V_H_1.getId()) {
         filter = new FlipVerticalHorizontalFilter(1);
      } else if (id == FilterType.FLIP_V_H_2.getId()) {
         filter = new FlipVerticalHorizontalFilter(2);
      } else if (id == FilterType.FLIP_V_H_3.getId()) {
         filter = new FlipVerticalHorizontalFilter(3);
      } else if (id == FilterType.MOSAIC_1.getId()) {
         // The MOSAIC suffix is one higher than the index: MOSAIC_1 gives 0 and MOSAIC_4 gives 3.
         filter = new MosaicBlockFilter(0);
      } else if (id == FilterType.MOSAIC_2.getId()) {
         filter = new MosaicBlockFilter(1);
      } else if (id == FilterType.MOSAIC_3.getId()) {
         filter = new MosaicBlockFilter(2);
      } else if (id == FilterType.MOSAIC_4.getId()) {
         filter = new MosaicBlockFilter(3);
      } else if (id == FilterType.GAUSSIAN_BLUR.getId()) {
         // Gaussian blur with a starting argument of 4.0. GAUSSIAN_BLUR has no case in
         // createFilterForType, so the GL family gives a pass-through filter for it.
         filter = new GaussianBlurFilter(4.0F);
      } else {
         // Reached when no branch above matched. Only NO_EFFECT is accepted here. Any other id
         // throws, for example the id of a type with no branch in this method such as
         // ROUND_CORNER, COLORS_ADJUSTMENT or MANAGE_EFFECT (provided no earlier type shares that
         // id).
         if (id != FilterType.NO_EFFECT.getId()) {
            throw new IllegalStateException("No filter of that type!");
         }
         // NO_EFFECT yields null, so callers must treat a null GpuFilter as "no filter" rather
         // than as an error.
         filter = null;
      }
      return filter;
   }

   /**
    * Every case builds a new filter with the given context, so two calls never return the same
    * object. Every path assigns a freshly constructed filter, so the result is never null. Types
    * this switch does not list fall to the default pass-through filter instead of throwing; these
    * include NO_EFFECT, MANAGE_EFFECT, the blend types, TONE_CURVE, GAUSSIAN_BLUR, OPACITY and
    * RGB. This differs from createFilter.
    */
   public static final GlFilter createFilterForType(Context context, FilterType type) {
      GlFilter filter;
      // A missing type falls back to the pass-through filter, like any unmapped type.
      if (type == null) {
         filter = new PassthroughGlFilter(context);
      } else {
         // Switching on a null enum reference throws NullPointerException in Java, which is why
         // the null test has to come before this switch.
         switch (type) {
            case I_1977:
               filter = new I1977GlFilter(context);
               break;
            case AMARO:
               filter = new AmaroGlFilter(context);
               break;
            case BRANNAN:
               filter = new BrannanGlFilter(context);
               break;
            case CONTRAST:
               filter = new ContrastGlFilter(context);
               break;
            case EARLY_BIRD:
               // The GL family draws from two packages: some types, such as EARLY_BIRD,
               // BRIGHTNESS, GAMMA, INVERT and SATURATION, are built from classes in the effects
               // package rather than glfilter.
               filter = new EarlyBirdFilter(context);
               break;
            case BRIGHTNESS:
               filter = new BrightnessFilter(context);
               break;
            case GAMMA:
               filter = new GammaFilter(context);
               break;
            case GRAYSCALE:
               filter = new GrayscaleGlFilter(context);
               break;
            case HEFE:
               filter = new HefeGlFilter(context);
               break;
            case HIGHLIGHT_SHADOW:
               filter = new HighlightShadowGlFilter(context);
               break;
            case HUDSON:
               filter = new HudsonGlFilter(context);
               break;
            case INKWELL:
               filter = new InkwellGlFilter(context);
               break;
            case INVERT:
               filter = new InvertColorFilter(context);
               break;
            case LOMO:
               filter = new LomoGlFilter(context);
               break;
            case BULGE_DISTORTION:
               filter = new BulgeDistortionGlFilter(context);
               break;
            case LORDKELVIN:
               filter = new LordKelvinGlFilter(context);
               break;
            case MONOCHROME:
               filter = new MonochromeGlFilter(context);
               break;
            case NASHVILLE:
               filter = new NashvilleGlFilter(context);
               break;
            case RISE:
               filter = new RiseGlFilter(context);
               break;
            case SATURATION:
               filter = new SaturationFilter(context);
               break;
            case SEPIA:
               filter = new SepiaToneGlFilter(context);
               break;
            case SHARPEN:
               filter = new SharpenGlFilter(context);
               break;
            case SIERRA:
               filter = new SierraGlFilter(context);
               break;
            case SUTRO:
               filter = new SutroGlFilter(context);
               break;
            case TOASTER:
               filter = new ToasterGlFilter(context);
               break;
            case VALENCIA:
               filter = new ValenciaGlFilter(context);
               break;
            case VIGNETTE:
               filter = new VignetteGlFilter(context);
               break;
            case WALDEN:
               filter = new WaldenGlFilter(context);
               break;
            case WHITE_BALANCE:
               filter = new WhiteBalanceGlFilter(context);
               break;
            case XPROII:
               filter = new XproIIGlFilter(context);
               break;
            case COLOR_BALANCE:
               filter = new ColorBalanceGlFilter(context);
               break;
            case GLASS_SPHERE_1:
               // The same true/false split as GlassSphereFilter in createFilter: true for
               // GLASS_SPHERE_1, false for GLASS_SPHERE_2.
               filter = new GlassSphereGlFilter(context, true);
               break;
            case GLASS_SPHERE_2:
               filter = new GlassSphereGlFilter(context, false);
               break;
            case HAZE:
               filter = new HazeGlFilter(context);
               break;
            case EXPOSURE:
               filter = new ExposureGlFilter(context);
               break;
            case HUE:
               filter = new HueGlFilter(context);
               break;
            case PIXELATION:
               filter = new PixelationGlFilter(context);
               break;
            case SWIRL:
               filter = new SwirlGlFilter(context);
               break;
            case FALSE_COLOR:
               filter = new FalseColorGlFilter(context);
               break;
            case KUWAHARA:
               filter = new KuwaharaGlFilter(context);
               break;
            case LEVELS:
               filter = new LevelsGlFilter(context);
               break;
            case FAIRYTALE:
               // FAIRYTALE takes LUT index 6, matching LookupTableFilter(ctx, 6) in createFilter.
               filter = new LutGlFilter(context, 6);
               break;
            case SUNRISE:
               filter = new SunriseGlFilter(context);
               break;
            case SUNSET:
               filter = new SunsetGlFilter(context);
               break;
            case WHITE_CAT:
               filter = new WhiteCatGlFilter(context);
               break;
            case BLACK_CAT:
               filter = new BlackCatGlFilter(context);
               break;
            case SKIN_WHITEN:
               filter = new SkinWhitenGlFilter(context);
               break;
            case HEALTHY:
               filter = new HealthyGlFilter(context);
               break;
            case SWEETS:
               filter = new SweetsGlFilter(context);
               break;
            case ROMANCE:
               filter = new RomanceGlFilter(context);
               break;
            case SAKURA:
               filter = new SakuraGlFilter(context);
               break;
            case WARM:
               filter = new WarmGlFilter(context);
               break;
            case ANTIQUE:
               filter = new AntiqueGlFilter(context);
               break;
            case NOSTALGIA:
               filter = new NostalgiaGlFilter(context);
               break;
            case CALM:
               filter = new CalmGlFilter(context);
               break;
            case LATTE:
               filter = new LatteGlFilter(context);
               break;
            case TENDER:
               filter = new TenderGlFilter(context);
               break;
            case COOL:
               filter = new CoolGlFilter(context);
               break;
            case EMERALD:
               filter = new EmeraldGlFilter(context);
               break;
            case EVERGREEN:
               filter = new EvergreenGlFilter(context);
               break;
            case CRAYON:
               filter = new CrayonGlFilter(context);
               break;
            case SKETCH:
               filter = new SketchGlFilter(context);
               break;
            case BROOKLYN:
               filter = new BrooklynGlFilter(context);
               break;
            case FREUD:
               filter = new FreudGlFilter(context);
               break;
            case PIXAR:
               filter = new PixarGlFilter(context);
               break;
            case TOASTER2:
               filter = new Toaster2GlFilter(context);
               break;
            case MICROSCOPE:
               // MICROSCOPE builds FisheyeFilter here and MicroscopeFilter in the GpuFilter
               // family.
               filter = new FisheyeFilter(context);
               break;
            case LICHTENSTEIN:
               filter = new LichtensteinGlFilter(context);
               break;
            case CROSS_STITCHING:
               filter = new CrossStitchGlFilter(context);
               break;
            case COLOR_SHIFT:
               filter = new ColorShiftGlFilter(context);
               break;
            case CROSS_HATCH:
               filter = new CrossHatchGlFilter(context);
               break;
            case ZOOM_BLUR:
               filter = new ZoomBlurGlFilter(context);
               break;
            case SCALE:
               filter = new ScaleGlFilter(context);
               break;
            case ROTATE_CIRCLE:
               filter = new RotateCircleGlFilter(context);
               break;
            case DYNAMIC_GLITCH:
               // DYNAMIC_GLITCH gets true and DYNAMIC_GLITCH_2 gets false, the same flags
               // GlitchFilter receives in createFilter.
               filter = new ScanLineJitterFilter(context, true);
               break;
            case DYNAMIC_GLITCH_2:
               filter = new ScanLineJitterFilter(context, false);
               break;
            case ASCII:
               filter = new AsciiGlFilter(context);
               break;
            case BLUE_ORANGE:
               filter = new BlueOrangeGlFilter(context);
               break;
            case NOISE_WRAP:
               filter = new NoiseDistortionFilter(context);
               break;
            case GLASS_SPHERE_3:
               filter = new GlassSphere3GlFilter(context);
               break;
            case HALF_TONE:
               filter = new HalftoneGlFilter(context);
               break;
            case SOLARIZE:
               filter = new SolarizeGlFilter(context);
               break;
            case CGA_COLOR:
               filter = new PixelatePaletteFilter(context);
               break;
            case SNOW_0:
               filter = new SnowGlFilter(context, 0);
               break;
            case SNOW_1:
               filter = new SnowGlFilter(context, 1);
               break;
            case CAMEO:
               filter = new CameoGlFilter(context);
               break;
            case LOOKUP_AMATORKA_2:
               // The lookup series LOOKUP_AMATORKA_2, LOOKUP_1 to LOOKUP_5 maps to LutGlFilter
               // indices 0 to 5, the same indices LookupTableFilter receives in createFilter.
               filter = new LutGlFilter(context, 0);
               break;
            case LOOKUP_1:
               filter = new LutGlFilter(context, 1);
               break;
            case LOOKUP_2:
               filter = new LutGlFilter(context, 2);
               break;
            case LOOKUP_3:
               filter = new LutGlFilter(context, 3);
               break;
            case LOOKUP_4:
               filter = new LutGlFilter(context, 4);
               break;
            case LOOKUP_5:
               filter = new LutGlFilter(context, 5);
               break;
            case TOON:
               filter = new ToonGlFilter(context);
               break;
            case WEAK_PIXEL:
               filter = new WeakPixelGlFilter(context);
               break;
            case NMS:
               // NMS is served by LocalMaxFilter in this family.
               filter = new LocalMaxFilter(context);
               break;
            case EDGE_DETECTION:
               filter = new EdgeDetectionGlFilter(context);
               break;
            case LAPLACIAN:
               filter = new LaplacianGlFilter(context);
               break;
            case THREE_X_THREE_CONVOLUTION:
               filter = new ConvolutionGlFilter(context);
               break;
            case EMBOSS:
               filter = new EmbossGlFilter(context);
               break;
            case COLORS_ADJUSTMENT:
               // COLORS_ADJUSTMENT has a case only in this method, and createAdjustmentChain
               // always puts it first in its chain. Passing its id to createFilter throws instead.
               filter = new ColorsAdjustmentGlFilter(context);
               break;
            case FLIP_H:
               // FLIP_H to FLIP_H_3 pass 0 to 3 to HalfMirrorFilter, aligned with
               // FlipHorizontalFilter's indices in createFilter.
               filter = new HalfMirrorFilter(context, 0);
               break;
            case FLIP_H_1:
               filter = new HalfMirrorFilter(context, 1);
               break;
            case FLIP_H_2:
               filter = new HalfMirrorFilter(context, 2);
               break;
            case FLIP_H_3:
               filter = new HalfMirrorFilter(context, 3);
               break;
            case FLIP_V:
               // FLIP_V to FLIP_V_3 pass 0 to 3 to FlipFilter, aligned with TextureFlipFilter in
               // createFilter.
               filter = new FlipFilter(context, 0);
               break;
            case FLIP_V_1:
               filter = new FlipFilter(context, 1);
               break;
            case FLIP_V_2:
               filter = new FlipFilter(context, 2);
               break;
            case FLIP_V_3:
               filter = new FlipFilter(context, 3);
               break;
            case VHS:
               filter = new VhsGlFilter(context, 0);
               break;
            case VHS_1:
               filter = new VhsGlFilter(context, 1);
               break;
            case VHS_2:
               filter = new VhsGlFilter(context, 2);
               break;
            case VHS_3:
               filter = new VhsGlFilter(context, 3);
               break;
            case VHS_4:
               filter = new VhsGlFilter(context, 4);
               break;
            case VHS_5:
               filter = new VhsGlFilter(context, 5);
               break;
            case VHS_13:
               // As in createFilter, VHS_13 is VhsGlFilter index 6, not a Vhs2GlFilter. Keep the
               // two methods in step if the index changes.
               filter = new VhsGlFilter(context, 6);
               break;
            case VHS_6:
               // VHS_6 to VHS_12 map to Vhs2GlFilter indices 0 to 6. For example, VHS_12 gives
               // index 6.
               filter = new Vhs2GlFilter(context, 0);
               break;
            case VHS_7:
               filter = new Vhs2GlFilter(context, 1);
               break;
            case VHS_8:
               filter = new Vhs2GlFilter(context, 2);
               break;
            case VHS_9:
               filter = new Vhs2GlFilter(context, 3);
               break;
            case VHS_10:
               filter = new Vhs2GlFilter(context, 4);
               break;
            case VHS_11:
               filter = new Vhs2GlFilter(context, 5);
               break;
            case VHS_12:
               filter = new Vhs2GlFilter(context, 6);
               break;
            case FLIP_V_H:
               // FLIP_V_H to FLIP_V_H_3 pass 0 to 3 to MirrorFilter, aligned with
               // FlipVerticalHorizontalFilter in createFilter.
               filter = new MirrorFilter(context, 0);
               break;
            case FLIP_V_H_1:
               filter = new MirrorFilter(context, 1);
               break;
            case FLIP_V_H_2:
               filter = new MirrorFilter(context, 2);
               break;
            case FLIP_V_H_3:
               filter = new MirrorFilter(context, 3);
               break;
            case MOSAIC_1:
               // MOSAIC_1 to MOSAIC_4 become indices 0 to 3, one lower than the suffix, as in
               // createFilter.
               filter = new MosaicGlFilter(context, 0);
               break;
            case MOSAIC_2:
               filter = new MosaicGlFilter(context, 1);
               break;
            case MOSAIC_3:
               filter = new MosaicGlFilter(context, 2);
               break;
            case MOSAIC_4:
               filter = new MosaicGlFilter(context, 3);
               break;
            case ROUND_CORNER:
               // ROUND_CORNER, MARGIN_BG, BG_COLOR, BLUR_V and BLUR_H have cases only in this
               // method. createFilter throws for their ids unless another type shares them.
               filter = new RoundCornerGlFilter(context);
               break;
            case MARGIN_BG:
               filter = new MarginBackgroundGlFilter(context);
               break;
            case BG_COLOR:
               filter = new BackgroundColorGlFilter(context);
               break;
            case BLUR_V:
               // BLUR_V and BLUR_H are the two stages createBlurChain assembles, vertical first.
               filter = new VerticalBlurFilter(context);
               break;
            case BLUR_H:
               filter = new HorizontalBlurFilter(context);
               break;
            default:
               // Catch-all for every enum constant without a case above, so adding a FilterType
               // constant never breaks this method; the new type just renders as pass-through
               // until a case is added.
               filter = new PassthroughGlFilter(context);
               break;
         }
      }
      return filter;
   }

   /**
    * Builds a new mutable list on every call. Entries gated by unlocked pass that flag as the
    * fourth OptionItem argument, and every other entry passes true. The result is, in order: an
    * optional "None" entry, 20 pinned glitch/VHS/snow entries, the 91 name-sorted entries, and an
    * optional "Manage" entry. That totals 111 items, or 113 when withNoEffect is true. Display
    * labels do not follow type names; for example, "Glitch 05" is FilterType.VHS and "VHS 01" is
    * VHS_12.
    */
   public static final List<OptionItem> buildFilterList(boolean unlocked, boolean withNoEffect, String noneName) {
      // An ArrayList is needed because the list is sorted in place and then receives insertions at
      // explicit indices.
      List<OptionItem> items = new ArrayList<>();
      items.add(new OptionItem("Amaro", FilterType.AMARO, Drawables.AMARO, true));
      items.add(new OptionItem("Brannan", FilterType.BRANNAN, Drawables.BRANNAN, true));
      items.add(new OptionItem("Bulge Distortion", FilterType.BULGE_DISTORTION, Drawables.BULGE_DISTORTION, true));
      items.add(new OptionItem("Color Balance", FilterType.COLOR_BALANCE, Drawables.COLOR_BALANCE, true));
      items.add(new OptionItem("EarlyBird", FilterType.EARLY_BIRD, Drawables.EARLY_BIRD, true));
      items.add(new OptionItem("Gamma", FilterType.GAMMA, Drawables.GAMMA, true));
      items.add(new OptionItem("Glass Sphere 01", FilterType.GLASS_SPHERE_1, Drawables.GLASS_SPHERE_1, true));
      items.add(new OptionItem("Glass Sphere 02", FilterType.GLASS_SPHERE_2, Drawables.GLASS_SPHERE_2, true));
      items.add(new OptionItem("Glass Sphere 03", FilterType.GLASS_SPHERE_3, Drawables.GLASS_SPHERE_3, true));
      items.add(new OptionItem("GrayScale", FilterType.GRAYSCALE, Drawables.GRAYSCALE, true));
      items.add(new OptionItem("Haze", FilterType.HAZE, Drawables.HAZE, true));
      items.add(new OptionItem("Hefe", FilterType.HEFE, Drawables.HEFE, true));
      items.add(new OptionItem("HightLight Shadow", FilterType.HIGHLIGHT_SHADOW, Drawables.HIGHLIGHT_SHADOW, true));
      items.add(new OptionItem("Hudson", FilterType.HUDSON, Drawables.HUDSON, true));
      items.add(new OptionItem("Inkwell", FilterType.INKWELL, Drawables.INKWELL, true));
      items.add(new OptionItem("Kuwahara", FilterType.KUWAHARA, Drawables.KUWAHARA, true));
      items.add(new OptionItem("Levels", FilterType.LEVELS, Drawables.GAMMA, true));
      items.add(new OptionItem("Lomo", FilterType.LOMO, Drawables.LOMO, true));
      items.add(new OptionItem("Lord Kelvin", FilterType.LORDKELVIN, Drawables.LORDKELVIN, true));
      items.add(new OptionItem("Mono Chrome", FilterType.MONOCHROME, Drawables.MONOCHROME, true));
      items.add(new OptionItem("Nash Ville", FilterType.NASHVILLE, Drawables.NASHVILLE, true));
      items.add(new OptionItem("Rise", FilterType.RISE, Drawables.RISE, true));
      items.add(new OptionItem("Sepia", FilterType.SEPIA, Drawables.SEPIA, true));
      items.add(new OptionItem("Sharpen", FilterType.SHARPEN, Drawables.SHARPEN, true));
      items.add(new OptionItem("Sierra", FilterType.SIERRA, Drawables.SIERRA, true));
      items.add(new OptionItem("Sutro", FilterType.SUTRO, Drawables.SUTRO, true));
      items.add(new OptionItem("Swirl", FilterType.SWIRL, Drawables.SWIRL, true));
      items.add(new OptionItem("Pixelation", FilterType.PIXELATION, Drawables.PIXELATION, true));
      items.add(new OptionItem("Toaster", FilterType.TOASTER, Drawables.TOASTER, true));
      items.add(new OptionItem("Valencia", FilterType.VALENCIA, Drawables.VALENCIA, true));
      items.add(new OptionItem("Vignette", FilterType.VIGNETTE, Drawables.VIGNETTE, true));
      items.add(new OptionItem("Walden", FilterType.WALDEN, Drawables.WALDEN, true));
      items.add(new OptionItem("Xproll", FilterType.XPROII, Drawables.XPROII, true));
      items.add(new OptionItem("MicroScope", FilterType.MICROSCOPE, Drawables.MICROSCOPE, true));
      items.add(new OptionItem("Lichtenstein", FilterType.LICHTENSTEIN, Drawables.LICHTENSTEIN, true));
      items.add(new OptionItem("Cross Stitching", FilterType.CROSS_STITCHING, Drawables.CROSS_STITCHING, true));
      items.add(new OptionItem("Cross hatch", FilterType.CROSS_HATCH, Drawables.CROSS_HATCH, true));
      items.add(new OptionItem("Zoom blur", FilterType.ZOOM_BLUR, Drawables.ZOOM_BLUR, true));
      items.add(new OptionItem("Ascii", FilterType.ASCII, Drawables.ASCII, true));
      items.add(new OptionItem("Fairytale", FilterType.FAIRYTALE, Drawables.FAIRYTALE, true));
      items.add(new OptionItem("Sunrise", FilterType.SUNRISE, Drawables.SUNRISE, unlocked));
      items.add(new OptionItem("Whitecat", FilterType.WHITE_CAT, Drawables.WHITE_CAT, unlocked));
      items.add(new OptionItem("Sunset", FilterType.SUNSET, Drawables.SUNSET, unlocked));
      items.add(new OptionItem("Blackcat", FilterType.BLACK_CAT, Drawables.BLACK_CAT, unlocked));
      items.add(new OptionItem("Skin whiten", FilterType.SKIN_WHITEN, Drawables.SKIN_WHITEN, true));
      items.add(new OptionItem("Healthy", FilterType.HEALTHY, Drawables.HEALTHY, unlocked));
      items.add(new OptionItem("Sweets", FilterType.SWEETS, Drawables.SWEETS, unlocked));
      items.add(new OptionItem("Romance", FilterType.ROMANCE, Drawables.ROMANCE, true));
      items.add(new OptionItem("Sakura", FilterType.SAKURA, Drawables.SAKURA, true));
      items.add(new OptionItem("Warm", FilterType.WARM, Drawables.WARM, true));
      items.add(new OptionItem("Antique", FilterType.ANTIQUE, Drawables.ANTIQUE, true));
      items.add(new OptionItem("Nostalgia", FilterType.NOSTALGIA, Drawables.NOSTALGIA, unlocked));
      items.add(new OptionItem("Calm", FilterType.CALM, Drawables.CALM, true));
      items.add(new OptionItem("Latte", FilterType.LATTE, Drawables.LATTE, unlocked));
      items.add(new OptionItem("Tender", FilterType.TENDER, Drawables.TENDER, true));
      items.add(new OptionItem("Cool", FilterType.COOL, Drawables.COOL, true));
      items.add(new OptionItem("Emarald", FilterType.EMERALD, Drawables.EMERALD, unlocked));
      items.add(new OptionItem("Evergreen", FilterType.EVERGREEN, Drawables.EVERGREEN, unlocked));
      items.add(new OptionItem("Crayon", FilterType.CRAYON, Drawables.CRAYON, true));
      items.add(new OptionItem("Sketch", FilterType.SKETCH, Drawables.SKETCH, true));
      items.add(new OptionItem("Brooklyn", FilterType.BROOKLYN, Drawables.BROOKLYN, unlocked));
      items.add(new OptionItem("Freud", FilterType.FREUD, Drawables.FREUD, unlocked));
      items.add(new OptionItem("Pixar", FilterType.PIXAR, Drawables.PIXAR, true));
      items.add(new OptionItem("Noise Wrap", FilterType.NOISE_WRAP, Drawables.NOISE_WRAP, true));
      items.add(new OptionItem("Rotate circle", FilterType.ROTATE_CIRCLE, Drawables.ROTATE_CIRCLE, true));
      items.add(new OptionItem("Amatorka", FilterType.LOOKUP_AMATORKA_2, Drawables.AMATORKA, true));
      items.add(new OptionItem("Lookup 01", FilterType.LOOKUP_1, Drawables.LOOKUP_1, true));
      items.add(new OptionItem("Lookup 02", FilterType.LOOKUP_2, Drawables.LOOKUP_2, true));
      items.add(new OptionItem("Lookup 03", FilterType.LOOKUP_3, Drawables.LOOKUP_3, unlocked));
      items.add(new OptionItem("Lookup 04", FilterType.LOOKUP_4, Drawables.LOOKUP_4, unlocked));
      items.add(new OptionItem("Lookup 05", FilterType.LOOKUP_5, Drawables.LOOKUP_5, unlocked));
      items.add(new OptionItem("Toon", FilterType.TOON, Drawables.TOON, true));
      items.add(new OptionItem("Half Tone", FilterType.HALF_TONE, Drawables.HALF_TONE, true));
      items.add(new OptionItem("Emboss", FilterType.EMBOSS, Drawables.EMBOSS, true));
      items.add(new OptionItem("1977", FilterType.I_1977, Drawables.I_1977, true));
      items.add(new OptionItem("Flip 01", FilterType.FLIP_H, Drawables.FLIP_H, true));
      items.add(new OptionItem("Flip 02", FilterType.FLIP_H_1, Drawables.FLIP_H_1, true));
      items.add(new OptionItem("Flip 03", FilterType.FLIP_H_2, Drawables.FLIP_H_2, true));
      items.add(new OptionItem("Flip 04", FilterType.FLIP_H_3, Drawables.FLIP_H_3, true));
      items.add(new OptionItem("Flip 05", FilterType.FLIP_V, Drawables.FLIP_V, true));
      items.add(new OptionItem("Flip 06", FilterType.FLIP_V_1, Drawables.FLIP_V_1, true));
      items.add(new OptionItem("Flip 07", FilterType.FLIP_V_2, Drawables.FLIP_V_2, true));
      items.add(new OptionItem("Flip 08", FilterType.FLIP_V_3, Drawables.FLIP_V_3, true));
      items.add(new OptionItem("Flip 09", FilterType.FLIP_V_H, Drawables.FLIP_V_H, unlocked));
      items.add(new OptionItem("Flip 10", FilterType.FLIP_V_H_1, Drawables.FLIP_V_H_1, unlocked));
      items.add(new OptionItem("Flip 11", FilterType.FLIP_V_H_2, Drawables.FLIP_V_H_2, unlocked));
      items.add(new OptionItem("Flip 12", FilterType.FLIP_V_H_3, Drawables.FLIP_V_H_3, unlocked));
      items.add(new OptionItem("Mosaic 01", FilterType.MOSAIC_1, Drawables.PIXELATION, true));
      items.add(new OptionItem("Mosaic 02", FilterType.MOSAIC_2, Drawables.MOSAIC_2, true));
      items.add(new OptionItem("Mosaic 03", FilterType.MOSAIC_3, Drawables.MOSAIC_3, unlocked));
      items.add(new OptionItem("Mosaic 04", FilterType.MOSAIC_4, Drawables.MOSAIC_4, unlocked));
      // The entries above are sorted by name; the glitch entries below stay pinned at the top.
      Function2 nameComparator = NameComparator.INSTANCE;
      // sortWith adapts the lambda to a Comparator and sorts in place. The Kotlin MutableList sort
      // delegates to java.util.Collections.sort, which is stable, so names that compare equal keep
      // their insertion order. Comparison ignores case and surrounding spaces: "Cross hatch" sorts
      // before "Cross Stitching" because 'h' comes before 's', and "1977" comes before every name
      // starting with a letter.
      CollectionsKt.sortWith(items, (first, second) -> compareWith(nameComparator, first, second));
      // Insertion happens after sorting, so these entries keep exactly this order at the front.
      // Indices 0 to 19 are filled one after another, and each index equals the current position
      // of the next slot. Removing one entry means renumbering the indices after it, or a later
      // add lands one place off.
      items.add(0, new OptionItem("VHS 01", FilterType.VHS_12, Drawables.VHS_12, unlocked));
      items.add(1, new OptionItem("VHS 02", FilterType.VHS_13, Drawables.VHS_13, true));
      items.add(2, new OptionItem("Snow 01", FilterType.SNOW_0, Drawables.SNOW_0, true));
      items.add(3, new OptionItem("Snow 02", FilterType.SNOW_1, Drawables.SNOW_1, true));
      items.add(4, new OptionItem("Glitch 01", FilterType.DYNAMIC_GLITCH, Drawables.DYNAMIC_GLITCH, true));
      items.add(5, new OptionItem("Glitch 02", FilterType.DYNAMIC_GLITCH_2, Drawables.DYNAMIC_GLITCH_2, true));
      items.add(6, new OptionItem("Glitch 03", FilterType.COLOR_SHIFT, Drawables.COLOR_SHIFT, true));
      items.add(7, new OptionItem("Glitch 04", FilterType.SCALE, Drawables.SCALE, true));
      items.add(8, new OptionItem("Glitch 05", FilterType.VHS, Drawables.VHS, true));
      items.add(9, new OptionItem("Glitch 06", FilterType.VHS_1, Drawables.VHS_1, true));
      items.add(10, new OptionItem("Glitch 07", FilterType.VHS_2, Drawables.VHS_2, unlocked));
      items.add(11, new OptionItem("Glitch 08", FilterType.VHS_3, Drawables.VHS_3, unlocked));
      items.add(12, new OptionItem("Glitch 09", FilterType.VHS_4, Drawables.VHS_12, unlocked));
      items.add(13, new OptionItem("Glitch 10", FilterType.VHS_5, Drawables.VHS_5, unlocked));
      items.add(14, new OptionItem("Glitch 11", FilterType.VHS_6, Drawables.VHS_6, unlocked));
      items.add(15, new OptionItem("Glitch 12", FilterType.VHS_7, Drawables.VHS_7, unlocked));
      items.add(16, new OptionItem("Glitch 13", FilterType.VHS_8, Drawables.VHS_8, unlocked));
      items.add(17, new OptionItem("Glitch 14", FilterType.VHS_9, Drawables.VHS_9, unlocked));
      items.add(18, new OptionItem("Glitch 15", FilterType.VHS_10, Drawables.VHS_10, unlocked));
      items.add(19, new OptionItem("Glitch 16", FilterType.VHS_11, Drawables.VHS_11, unlocked));
      // Runs after the pinned entries are placed, so "None" ends up ahead of "VHS 01" at index 0
      // and everything else shifts down by one.
      if (withNoEffect) {
         // A null noneName falls back to the literal "None". Any non-null string, even an empty
         // one, is used as given.
         items.add(0, new OptionItem(noneName == null ? "None" : noneName, FilterType.NO_EFFECT, Drawables.COLOR_BALANCE, true));
         // Appended at the very end, after the sorted entries. It passes 0 as its drawable
         // argument, unlike every other entry.
         items.add(new OptionItem("Manage", FilterType.MANAGE_EFFECT, 0, true));
      }

      return items;
   }

   /**
    * Bridges the raw Kotlin Function2, whose invoke returns Object, to the int a comparator needs.
    * A result that is not a Number would throw ClassCastException here. NameComparator returns an
    * Integer, so its results unbox directly.
    */
   private static final int compareWith(Function2 comparator, Object first, Object second) {
      return ((Number) comparator.invoke(first, second)).intValue();
   }

   /**
    * Returns a new chain holding two fresh filters from createFilterForType: the BLUR_V filter is
    * added first and the BLUR_H filter second. Nothing is cached, so each call allocates new
    * filter objects.
    */
   public static final FilterChain createBlurChain(Context context) {
      FilterChain chain = new FilterChain();
      chain.addFilter(createFilterForType(context, FilterType.BLUR_V));
      chain.addFilter(createFilterForType(context, FilterType.BLUR_H));
      return chain;
   }

   /**
    * Always yields a two-filter chain: a fresh COLORS_ADJUSTMENT filter first, then the filter for
    * type. A null or unmapped type still adds a second stage, because createFilterForType returns
    * a pass-through filter for it. For example, passing NO_EFFECT gives colour adjustment followed
    * by pass-through.
    */
   public static final FilterChain createAdjustmentChain(Context context, FilterType type) {
      FilterChain chain = new FilterChain();
      chain.addFilter(createFilterForType(context, FilterType.COLORS_ADJUSTMENT));
      chain.addFilter(createFilterForType(context, type));
      return chain;
   }
}
