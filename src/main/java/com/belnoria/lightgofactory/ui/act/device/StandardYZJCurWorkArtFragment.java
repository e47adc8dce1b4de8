/*
 * Shows one machine's current work-art settings as a grid of read-only labels, taken from a
 * YZJCurrentWorkArtEntity kept in the fragment arguments under the key "data". initView binds
 * every label, and both initData and onLazyLoadData hand the stored entity to showEntity, which
 * fills or blanks each label. Pulling the refresh layout posts a RefreshDataEvent on the default
 * EventBus. New data arrives through refreshDataIfNeeded, which overwrites the "data" argument
 * before delegating to GBaseFragment. showEntity and initEvent dereference fields assigned in
 * initView, so that binding has to happen before either runs.
 */
package com.belnoria.lightgofactory.ui.act.device;

import android.os.Bundle;
import android.os.Parcelable;
import android.widget.TextView;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.YZJCurrentWorkArtEntity;
import com.belnoria.lightgofactory.data.event.RefreshDataEvent;
import com.belnoria.lightgofactory.ui.fgm.GBaseFragment;
import com.belnoria.lightgofactory.ui.widget.GSmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

//标准当前工艺Fragment
public class StandardYZJCurWorkArtFragment extends GBaseFragment {

    /**
     * Labels for the hemo section. The 1 to 3, ModelGuarantee and HighPressure fields hold flow
     * and pressure values 1 to 5 of the combined model, and hemoTo1 to hemoTo4 hold its four
     * locations. Every TextView field in this class is bound in initView to the tv_ id matching
     * its name, and only showEntity writes to it.
     */
    private TextView hemoFlow1;
    private TextView hemoFlow2;
    private TextView hemoFlow3;
    private TextView hemoFlowModelGuarantee;
    private TextView hemoFlowHighPressure;
    private TextView hemoPressure1;
    private TextView hemoPressure2;
    private TextView hemoPressure3;
    private TextView hemoPressureModelGuarantee;
    private TextView hemoPressureHighPressure;
    private TextView hemoTo1;
    private TextView hemoTo2;
    private TextView hemoTo3;
    private TextView hemoTo4;
    /**
     * The kaimo labels take all five flow, pressure and location values of the open-mold section.
     * They are declared from 5 down to 1, but the number in each name matches the getter that
     * feeds it.
     */
    private TextView kaimoFlow5;
    private TextView kaimoFlow4;
    private TextView kaimoFlow3;
    private TextView kaimoFlow2;
    private TextView kaimoFlow1;
    private TextView kaimoPressure5;
    private TextView kaimoPressure4;
    private TextView kaimoPressure3;
    private TextView kaimoPressure2;
    private TextView kaimoPressure1;
    private TextView kaimoTo5;
    private TextView kaimoTo4;
    private TextView kaimoTo3;
    private TextView kaimoTo2;
    private TextView kaimoTo1;
    /**
     * Push-into and push-back labels show only values 1 and 2 of the eject-in and eject-out
     * sections; some of the second-index fields are declared further down among the shot labels.
     */
    private TextView pushIntoFlow1;
    private TextView pushIntoPressure1;
    private TextView pushIntoPressure2;
    private TextView pushIntoTo1;
    private TextView pushBackFlow1;
    private TextView pushBackPressure1;
    private TextView pushBackTo1;
    /**
     * In the shot labels, the *1 fields of fastShot, secondFastShot and boostPressureControl show
     * a use or not-use text from a boolean flag, and the *2 fields show the matching position
     * string.
     */
    private TextView fastShot1;
    private TextView fastShot2;
    private TextView secondFastShot1;
    private TextView secondFastShot2;
    private TextView boostPressureControl1;
    private TextView coolTime;
    private TextView rapidStoragePressure;
    private TextView boostedStoragePressure;
    private TextView pickupMachineChoose;
    private TextView pushIntoFlow2;
    private TextView pushIntoTo2;
    private TextView pushBackFlow2;
    private TextView pushBackPressure2;
    private TextView pushBackTo2;
    private TextView boostPressureControl2;
    private TextView boostPressureOpen;
    private TextView jtjChoose;
    private TextView sprayerChoose;



    /**
     * Bound to R.id.refresh in initView and handed out by getRefreshLayout. Inside this class it
     * only receives the refresh listener, and it stays null until initView runs.
     */
    private GSmartRefreshLayout refreshLayout;

    /**
     * Parcels the entity under "data", the same key that initData and onLazyLoadData read and
     * refreshDataIfNeeded rewrites, so all four must change together. A null entity is accepted
     * and later renders as a fully blank screen.
     */
    public static StandardYZJCurWorkArtFragment newInstance(YZJCurrentWorkArtEntity entity) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", entity);
        StandardYZJCurWorkArtFragment frg = new StandardYZJCurWorkArtFragment();
        frg.setArguments(bundle);
        return frg;
    }

    /**
     * The layout argument is ignored. This only posts a new RefreshDataEvent on the default EventBus,
     * and nothing in this class ends the refresh itself. New data comes back in through
     * refreshDataIfNeeded.
     */
    private static void postRefreshEvent(RefreshLayout refreshLayout) {
        EventBus.getDefault().post(new RefreshDataEvent());
    }

    /**
     * Returns null if called before initView has bound the view.
     */
    public GSmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public int getLayoutId() {
        // This layout has to provide every id looked up in initView; a missing one leaves its
        // field null, and showEntity then throws NullPointerException on it.
        return R.layout.fgm_cur_work_art_yzj_standard;
    }

    @Override
    public void initData() {
        // With no arguments bundle nothing is rendered and the labels keep the text the layout
        // gives them, unlike onLazyLoadData, which blanks them in that case.
        Bundle arguments = getArguments();
        if (arguments != null) {
            showEntity((YZJCurrentWorkArtEntity) arguments.getParcelable("data"));
        }
    }

    @Override
    public void initEvent() {
        // postRefreshEvent takes a single RefreshLayout, so the method reference fits the
        // listener's callback, and each pull posts one event.
        refreshLayout.setOnRefreshListener(StandardYZJCurWorkArtFragment::postRefreshEvent);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Only lookups, with no rendering. Field order does not matter, but this has to finish
        // before showEntity touches any label.
        hemoFlow1 = findViewById(R.id.tv_hemo_flow_1);
        hemoFlow2 = findViewById(R.id.tv_hemo_flow_2);
        hemoFlow3 = findViewById(R.id.tv_hemo_flow_3);
        hemoFlowModelGuarantee = findViewById(R.id.tv_hemo_flow_model_guarantee);
        hemoFlowHighPressure = findViewById(R.id.tv_hemo_flow_high_pressure);
        hemoPressure1 = findViewById(R.id.tv_hemo_pressure_1);
        hemoPressure2 = findViewById(R.id.tv_hemo_pressure_2);
        hemoPressure3 = findViewById(R.id.tv_hemo_pressure_3);
        hemoPressureModelGuarantee = findViewById(R.id.tv_hemo_pressure_model_guarantee);
        hemoPressureHighPressure = findViewById(R.id.tv_hemo_pressure_high_pressure);
        hemoTo1 = findViewById(R.id.tv_hemo_to_1);
        hemoTo2 = findViewById(R.id.tv_hemo_to_2);
        hemoTo3 = findViewById(R.id.tv_hemo_to_3);
        hemoTo4 = findViewById(R.id.tv_hemo_to_4);
        kaimoFlow5 = findViewById(R.id.tv_kaimo_flow_5);
        kaimoFlow4 = findViewById(R.id.tv_kaimo_flow_4);
        kaimoFlow3 = findViewById(R.id.tv_kaimo_flow_3);
        kaimoFlow2 = findViewById(R.id.tv_kaimo_flow_2);
        kaimoFlow1 = findViewById(R.id.tv_kaimo_flow_1);
        kaimoPressure5 = findViewById(R.id.tv_kaimo_pressure_5);
        kaimoPressure4 = findViewById(R.id.tv_kaimo_pressure_4);
        kaimoPressure3 = findViewById(R.id.tv_kaimo_pressure_3);
        kaimoPressure2 = findViewById(R.id.tv_kaimo_pressure_2);
        kaimoPressure1 = findViewById(R.id.tv_kaimo_pressure_1);
        kaimoTo5 = findViewById(R.id.tv_kaimo_to_5);
        kaimoTo4 = findViewById(R.id.tv_kaimo_to_4);
        kaimoTo3 = findViewById(R.id.tv_kaimo_to_3);
        kaimoTo2 = findViewById(R.id.tv_kaimo_to_2);
        kaimoTo1 = findViewById(R.id.tv_kaimo_to_1);
        pushIntoFlow1 = findViewById(R.id.tv_push_into_flow_1);
        pushIntoFlow2 = findViewById(R.id.tv_push_into_flow_2);
        pushIntoPressure1 = findViewById(R.id.tv_push_into_pressure_1);
        pushIntoPressure2 = findViewById(R.id.tv_push_into_pressure_2);
        pushIntoTo1 = findViewById(R.id.tv_push_into_to_1);
        pushIntoTo2 = findViewById(R.id.tv_push_into_to_2);
        pushBackFlow2 = findViewById(R.id.tv_push_back_flow_2);
        pushBackFlow1 = findViewById(R.id.tv_push_back_flow_1);
        pushBackPressure2 = findViewById(R.id.tv_push_back_pressure_2);
        pushBackPressure1 = findViewById(R.id.tv_push_back_pressure_1);
        pushBackTo2 = findViewById(R.id.tv_push_back_to_2);
        pushBackTo1 = findViewById(R.id.tv_push_back_to_1);
        fastShot1 = findViewById(R.id.tv_fast_shot_1);
        fastShot2 = findViewById(R.id.tv_fast_shot_2);
        secondFastShot1 = findViewById(R.id.tv_second_fast_shot_1);
        secondFastShot2 = findViewById(R.id.tv_second_fast_shot_2);
        boostPressureControl1 = findViewById(R.id.tv_boost_pressure_control_1);
        boostPressureControl2 = findViewById(R.id.tv_boost_pressure_control_2);
        // The hammerTrack and pre-hammer fields are declared at the bottom of the class but are
        // bound here like the rest.
        hammerTrack1 = findViewById(R.id.tv_hammer_track_1);
        hammerTrack2 = findViewById(R.id.tv_hammer_track_2);
        coolTime = findViewById(R.id.tv_cool_time);
        boostPressureOpen = findViewById(R.id.tv_boost_pressure_open);
        rapidStoragePressure = findViewById(R.id.tv_rapid_storage_pressure);
        boostedStoragePressure = findViewById(R.id.tv_boosted_storage_pressure);
        jtjChoose = findViewById(R.id.tv_jtj_choose);
        sprayerChoose = findViewById(R.id.tv_sprayer_choose);
        pickupMachineChoose = findViewById(R.id.tv_pickup_machine_choose);

        pressureShotTime = findViewById(R.id.tv_pressure_shot_time);
        preHammerPressure = findViewById(R.id.tv_pre_hammer_pressure);
        preHammerFlow = findViewById(R.id.tv_pre_hammer_flow);

        refreshLayout = findViewById(R.id.refresh);
    }

    /**
     * Renders the entity section by section. A null entity blanks every label. Otherwise the
     * combined model, open mold, eject-in, eject-out and shot standard sections are each checked
     * on their own, and a null section blanks only its own labels, so an entity with only
     * getOpenMold set still fills the kaimo rows. Passing null to setText shows empty text rather
     * than the word null. Calling it again with a newer entity replaces each section's values.
     */
    private void showEntity(YZJCurrentWorkArtEntity workArt) {
        // No entity: clear the labels of all five sections plus pressureShotTime,
        // preHammerPressure and preHammerFlow.
        if (workArt == null) {
            hemoFlow1.setText(null);
            hemoFlow2.setText(null);
            hemoFlow3.setText(null);
            hemoFlowModelGuarantee.setText(null);
            hemoFlowHighPressure.setText(null);
            hemoPressure1.setText(null);
            hemoPressure2.setText(null);
            hemoPressure3.setText(null);
            hemoPressureModelGuarantee.setText(null);
            hemoPressureHighPressure.setText(null);
            hemoTo1.setText(null);
            hemoTo2.setText(null);
            hemoTo3.setText(null);
            hemoTo4.setText(null);

            kaimoFlow5.setText(null);
            kaimoFlow4.setText(null);
            kaimoFlow3.setText(null);
            kaimoFlow2.setText(null);
            kaimoFlow1.setText(null);
            kaimoPressure5.setText(null);
            kaimoPressure4.setText(null);
            kaimoPressure3.setText(null);
            kaimoPressure2.setText(null);
            kaimoPressure1.setText(null);
            kaimoTo5.setText(null);
            kaimoTo4.setText(null);
            kaimoTo3.setText(null);
            kaimoTo2.setText(null);
            kaimoTo1.setText(null);

            pushIntoFlow1.setText(null);
            pushIntoFlow2.setText(null);
            pushIntoPressure1.setText(null);
            pushIntoPressure2.setText(null);
            pushIntoTo1.setText(null);
            pushIntoTo2.setText(null);


            pushBackFlow2.setText(null);
            pushBackFlow1.setText(null);
            pushBackPressure2.setText(null);
            pushBackPressure1.setText(null);
            pushBackTo2.setText(null);
            pushBackTo1.setText(null);

            fastShot1.setText(null);
            fastShot2.setText(null);
            secondFastShot1.setText(null);
            secondFastShot2.setText(null);
            boostPressureControl1.setText(null);
            boostPressureControl2.setText(null);
            hammerTrack1.setText(null);
            hammerTrack2.setText(null);

            coolTime.setText(null);
            boostPressureOpen.setText(null);
            rapidStoragePressure.setText(null);
            boostedStoragePressure.setText(null);
            pressureShotTime.setText(null);
            preHammerPressure.setText(null);
            preHammerFlow.setText(null);
            jtjChoose.setText(null);
            sprayerChoose.setText(null);
            pickupMachineChoose.setText(null);
        } else {
            // getCombinedModel is typed as OpenMoldEntity, so the hemo rows read the same getters
            // as the kaimo rows.
            YZJCurrentWorkArtEntity.OpenMoldEntity mutableEntity = workArt.getCombinedModel();

            if (mutableEntity == null) {
                hemoFlow1.setText(null);
                hemoFlow2.setText(null);
                hemoFlow3.setText(null);
                hemoFlowModelGuarantee.setText(null);
                hemoFlowHighPressure.setText(null);
                hemoPressure1.setText(null);
                hemoPressure2.setText(null);
                hemoPressure3.setText(null);
                hemoPressureModelGuarantee.setText(null);
                hemoPressureHighPressure.setText(null);
                hemoTo1.setText(null);
                hemoTo2.setText(null);
                hemoTo3.setText(null);
                hemoTo4.setText(null);
            } else {
                hemoFlow1.setText(mutableEntity.getFlow1());
                hemoFlow2.setText(mutableEntity.getFlow2());
                hemoFlow3.setText(mutableEntity.getFlow3());
                // Indexes 4 and 5 feed the ModelGuarantee and HighPressure labels. For example,
                // getFlow4 goes to hemoFlowModelGuarantee and getFlow5 to hemoFlowHighPressure,
                // and the pressures below pair the same way. Only locations 1 to 4 are shown for
                // this section.
                hemoFlowModelGuarantee.setText(mutableEntity.getFlow4());
                hemoFlowHighPressure.setText(mutableEntity.getFlow5());
                hemoPressure1.setText(mutableEntity.getPressure1());
                hemoPressure2.setText(mutableEntity.getPressure2());
                hemoPressure3.setText(mutableEntity.getPressure3());
                hemoPressureModelGuarantee.setText(mutableEntity.getPressure4());
                hemoPressureHighPressure.setText(mutableEntity.getPressure5());
                hemoTo1.setText(mutableEntity.getLocation1());
                hemoTo2.setText(mutableEntity.getLocation2());
                hemoTo3.setText(mutableEntity.getLocation3());
                hemoTo4.setText(mutableEntity.getLocation4());
            }

            // Open mold is the one section that shows all five flows, pressures and locations;
            // index n of each getter goes to the label ending in n.
            YZJCurrentWorkArtEntity.OpenMoldEntity openMoldEntity = workArt.getOpenMold();
            if (openMoldEntity == null) {
                kaimoFlow5.setText(null);
                kaimoFlow4.setText(null);
                kaimoFlow3.setText(null);
                kaimoFlow2.setText(null);
                kaimoFlow1.setText(null);
                kaimoPressure5.setText(null);
                kaimoPressure4.setText(null);
                kaimoPressure3.setText(null);
                kaimoPressure2.setText(null);
                kaimoPressure1.setText(null);
                kaimoTo5.setText(null);
                kaimoTo4.setText(null);
                kaimoTo3.setText(null);
                kaimoTo2.setText(null);
                kaimoTo1.setText(null);
            } else {
                kaimoFlow5.setText(openMoldEntity.getFlow5());
                kaimoFlow4.setText(openMoldEntity.getFlow4());
                kaimoFlow3.setText(openMoldEntity.getFlow3());
                kaimoFlow2.setText(openMoldEntity.getFlow2());
                kaimoFlow1.setText(openMoldEntity.getFlow1());
                kaimoPressure5.setText(openMoldEntity.getPressure5());
                kaimoPressure4.setText(openMoldEntity.getPressure4());
                kaimoPressure3.setText(openMoldEntity.getPressure3());
                kaimoPressure2.setText(openMoldEntity.getPressure2());
                kaimoPressure1.setText(openMoldEntity.getPressure1());
                kaimoTo5.setText(openMoldEntity.getLocation5());
                kaimoTo4.setText(openMoldEntity.getLocation4());
                kaimoTo3.setText(openMoldEntity.getLocation3());
                kaimoTo2.setText(openMoldEntity.getLocation2());
                kaimoTo1.setText(openMoldEntity.getLocation1());
            }

            // Eject-in and eject-out use only indexes 1 and 2 of the OpenMoldEntity getters, so
            // values 3 to 5 in those sections are not displayed.
            YZJCurrentWorkArtEntity.OpenMoldEntity ejectInEntity = workArt.getEjectIn();
            if (ejectInEntity == null) {
                pushIntoFlow1.setText(null);
                pushIntoFlow2.setText(null);
                pushIntoPressure1.setText(null);
                pushIntoPressure2.setText(null);
                pushIntoTo1.setText(null);
                pushIntoTo2.setText(null);
            } else {
                pushIntoFlow1.setText(ejectInEntity.getFlow1());
                pushIntoFlow2.setText(ejectInEntity.getFlow2());
                pushIntoPressure1.setText(ejectInEntity.getPressure1());
                pushIntoPressure2.setText(ejectInEntity.getPressure2());
                pushIntoTo1.setText(ejectInEntity.getLocation1());
                pushIntoTo2.setText(ejectInEntity.getLocation2());
            }

            YZJCurrentWorkArtEntity.OpenMoldEntity ejectOutEntity = workArt.getEjectOut();
            if (ejectOutEntity == null) {
                pushBackFlow2.setText(null);
                pushBackFlow1.setText(null);
                pushBackPressure2.setText(null);
                pushBackPressure1.setText(null);
                pushBackTo2.setText(null);
                pushBackTo1.setText(null);
            } else {
                pushBackFlow2.setText(ejectOutEntity.getFlow2());
                pushBackFlow1.setText(ejectOutEntity.getFlow1());
                pushBackPressure2.setText(ejectOutEntity.getPressure2());
                pushBackPressure1.setText(ejectOutEntity.getPressure1());
                pushBackTo2.setText(ejectOutEntity.getLocation2());
                pushBackTo1.setText(ejectOutEntity.getLocation1());
            }

            // Shot standard mixes flags and raw strings: six booleans become use_label or
            // not_use_label text, and the remaining getters are shown as returned.
            YZJCurrentWorkArtEntity.ShotStandardEntity shotEntity = workArt.getShotStandard();
            if (shotEntity == null) {
                fastShot1.setText(null);
                fastShot2.setText(null);
                secondFastShot1.setText(null);
                secondFastShot2.setText(null);
                boostPressureControl1.setText(null);
                boostPressureControl2.setText(null);
                hammerTrack1.setText(null);
                hammerTrack2.setText(null);

                boostPressureOpen.setText(null);
                coolTime.setText(null);

                rapidStoragePressure.setText(null);
                boostedStoragePressure.setText(null);
                jtjChoose.setText(null);
                sprayerChoose.setText(null);
                pickupMachineChoose.setText(null);
            } else {
                // Fragment.getString needs the fragment attached to a context and throws
                // IllegalStateException otherwise, so this branch must not run after the fragment
                // is detached.
                fastShot1.setText(shotEntity.isShotCheck1() ? getString(R.string.use_label) : getString(R.string.not_use_label));
                fastShot2.setText(shotEntity.getPosition1());
                secondFastShot1.setText(shotEntity.isShotCheck2() ? getString(R.string.use_label) : getString(R.string.not_use_label));
                secondFastShot2.setText(shotEntity.getPosition2());
                boostPressureControl1.setText(shotEntity.isBoostPressureCheck() ? getString(R.string.use_label) : getString(R.string.not_use_label));
                boostPressureControl2.setText(shotEntity.getPosition3());
                // hammerTrack pairs isHammerFlowCheck with getHammerFlowPosition, following the
                // same flag-then-position pattern as the three shot pairs above.
                hammerTrack1.setText(shotEntity.isHammerFlowCheck() ? getString(R.string.use_label) : getString(R.string.not_use_label));
                hammerTrack2.setText(shotEntity.getHammerFlowPosition());
                // Cooling time, boost pressure and the two storage pressures are strings passed
                // straight through, with no unit or formatting added here.
                coolTime.setText(shotEntity.getCoolingTime());
                boostPressureOpen.setText(shotEntity.getBoostPressure());
                rapidStoragePressure.setText(shotEntity.getFastPowerPressure());
                boostedStoragePressure.setText(shotEntity.getAddPowerPressure());
                // isMachineHand1, 2 and 3 feed jtjChoose, sprayerChoose and pickupMachineChoose in
                // that order. A false flag shows not_use_label rather than empty text.
                jtjChoose.setText(shotEntity.isMachineHand1() ? getString(R.string.use_label) : getString(R.string.not_use_label));
                sprayerChoose.setText(shotEntity.isMachineHand2() ? getString(R.string.use_label) : getString(R.string.not_use_label));
                pickupMachineChoose.setText(shotEntity.isMachineHand3() ? getString(R.string.use_label) : getString(R.string.not_use_label));
            }
        }
    }

    @Override
    protected void onLazyLoadData() {
        // Unlike initData, a missing arguments bundle renders the blank state. The value under
        // "data" is cast to YZJCurrentWorkArtEntity, so anything else stored there raises
        // ClassCastException.
        Bundle arguments = getArguments();
        showEntity(arguments != null ? (YZJCurrentWorkArtEntity) arguments.get("data") : null);
    }

    @Override
    public void refreshDataIfNeeded(Object... args) {
        // Null or empty args leave the stored entity unchanged. Otherwise args[0] replaces the
        // "data" argument after a cast to Parcelable, so it has to be a YZJCurrentWorkArtEntity or
        // null for the later cast in onLazyLoadData to succeed; null later renders blank.
        if (args != null && args.length >= 1) {
            initArguments().putParcelable("data", (Parcelable) args[0]);
        }
        // The new entity is stored first, so any read of "data" made during or after the base call
        // sees it.
        super.refreshDataIfNeeded(args);
    }

    /**
     * Bound in initView like the fields at the top. hammerTrack1 and hammerTrack2 belong to the
     * shot standard section, and the other three are cleared in the no-entity branch of
     * showEntity.
     */
    private TextView pressureShotTime;
    private TextView preHammerPressure;
    private TextView preHammerFlow;
    private TextView hammerTrack1;
    private TextView hammerTrack2;


}
