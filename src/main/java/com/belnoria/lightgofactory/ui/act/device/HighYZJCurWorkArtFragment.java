/*
 * Shows a machine's current work-art settings as a read-only grid of text views, with the data
 * carried as a YZJCurrentWorkArtEntity parcelled into the fragment arguments under the key "data".
 * newInstance stores the entity. initView looks up every text view and the refresh layout.
 * onLazyLoadData or initData reads the entity back and passes it to bindEntity, which fills or
 * blanks each group of views section by section. A pull-to-refresh gesture only posts a
 * RefreshDataEvent on the default EventBus, while new data comes in through refreshDataIfNeeded,
 * which overwrites the "data" argument before handing off to the base class. bindEntity
 * dereferences the view fields, so it can only work once initView has assigned them.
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

/**
 * Every text view field belongs to exactly one section of the entity, and bindEntity writes each
 * of them on every call, either with a value or with null, so no view keeps text left over from an
 * earlier entity.
 */
public class HighYZJCurWorkArtFragment extends GBaseFragment {

    /**
     * The hemo views are filled from entity.getCombinedModel(): steps 1 to 3 take getFlow1..3 and
     * getPressure1..3, the model-guarantee views take index 4 and the high-pressure views take
     * index 5.
     */
    private TextView hemoFlow1, hemoFlow2, hemoFlow3, hemoFlowModelGuarantee, hemoFlowHighPressure;
    private TextView hemoPressure1, hemoPressure2, hemoPressure3, hemoPressureModelGuarantee, hemoPressureHighPressure;
    /**
     * Only four hemo positions are shown; the combined-model entity's getLocation5 is never read
     * here.
     */
    private TextView hemoTo1, hemoTo2, hemoTo3, hemoTo4;
    /**
     * The kaimo views come from entity.getOpenMold(), matched by number to the entity's indexes 1
     * to 5 for flow, pressure and location; the field order here has no effect on the mapping.
     */
    private TextView kaimoFlow5, kaimoFlow4, kaimoFlow3, kaimoFlow2, kaimoFlow1;
    private TextView kaimoPressure5, kaimoPressure4, kaimoPressure3, kaimoPressure2, kaimoPressure1;
    private TextView kaimoTo5, kaimoTo4, kaimoTo3, kaimoTo2, kaimoTo1;
    /**
     * The pushInto views come from getEjectIn() and the pushBack views from getEjectOut(); both
     * read only indexes 1 and 2 of an OpenMoldEntity.
     */
    private TextView pushIntoFlow1, pushIntoFlow2;
    private TextView pushIntoPressure1, pushIntoPressure2;
    private TextView pushIntoTo1, pushIntoTo2;
    private TextView pushBackFlow2, pushBackFlow1;
    private TextView pushBackPressure2, pushBackPressure1;
    private TextView pushBackTo2, pushBackTo1;
    /**
     * Ten speed views and ten position views, filled from getShotHighLevel() with getSpeedN and
     * getLocationN going to view N.
     */
    private TextView pressureShotSpeed10, pressureShotSpeed9, pressureShotSpeed8, pressureShotSpeed7, pressureShotSpeed6,
            pressureShotSpeed5, pressureShotSpeed4, pressureShotSpeed3, pressureShotSpeed2, pressureShotSpeed1;
    private TextView pressureShotPos10, pressureShotPos9, pressureShotPos8, pressureShotPos7, pressureShotPos6,
            pressureShotPos5, pressureShotPos4, pressureShotPos3, pressureShotPos2, pressureShotPos1;
    /**
     * inputEndPosition, brakeSlopeCoefficient, modeChoose, the hammer views and coolTime are also
     * filled from the shot-high-level section, so they blank together with the shot speeds when
     * that section is null.
     */
    private TextView inputEndPosition;
    private TextView brakeSlopeCoefficient;
    private TextView modeChoose;
    /**
     * appendHammer1 shows a use or not-use label derived from the boolean isHammerFlowCheck, while
     * appendHammer2 and appendHammer3 show the hammer flow and location text.
     */
    private TextView appendHammer1, appendHammer2, appendHammer3;
    private TextView coolTime;
    /**
     * Ten boost pressures and ten boost times, filled from the separate getAddPressure() section
     * and blanked by that section's own null check.
     */
    private TextView boostPressure10, boostPressure9, boostPressure8, boostPressure7, boostPressure6,
            boostPressure5, boostPressure4, boostPressure3, boostPressure2, boostPressure1;
    private TextView boostPressureTime10, boostPressureTime9, boostPressureTime8, boostPressureTime7, boostPressureTime6,
            boostPressureTime5, boostPressureTime4, boostPressureTime3, boostPressureTime2, boostPressureTime1;
    /**
     * Despite sitting next to the boost fields, both storage pressures are read from the
     * shot-high-level section (getFastPowerPressure and getAddPowerPressure), not from
     * addPressure.
     */
    private TextView rapidStoragePressure;
    private TextView boostedStoragePressure;
    /**
     * The three choose views show use or not-use labels from isMachineHand1, isMachineHand2 and
     * isMachineHand3 respectively.
     */
    private TextView jtjChoose;
    private TextView sprayerChoose;
    private TextView pickupMachineChoose;

    /**
     * The refresh layout gets its listener in initEvent and is exposed through getRefreshLayout;
     * it stays null until initView runs.
     */
    private GSmartRefreshLayout refreshLayout;

    @Override
    protected void onLazyLoadData() {
        Bundle arguments = getArguments();
        YZJCurrentWorkArtEntity entity = arguments != null ? (YZJCurrentWorkArtEntity) arguments.get("data") : null;
        bindEntity(entity);
    }

    @Override
    public int getLayoutId() {
        // The layout resource given to the base class; every id that initView looks up is expected
        // to be a view in it.
        return R.layout.fgm_cur_work_art_yzj_high;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Each cast assumes the id refers to a TextView, and the refresh id further down to a
        // GSmartRefreshLayout; a view of another type throws ClassCastException at that line.
        hemoFlow1 = (TextView) findViewById(R.id.tv_hemo_flow_1);
        hemoFlow2 = (TextView) findViewById(R.id.tv_hemo_flow_2);
        hemoFlow3 = (TextView) findViewById(R.id.tv_hemo_flow_3);
        hemoFlowModelGuarantee = (TextView) findViewById(R.id.tv_hemo_flow_model_guarantee);
        hemoFlowHighPressure = (TextView) findViewById(R.id.tv_hemo_flow_high_pressure);
        hemoPressure1 = (TextView) findViewById(R.id.tv_hemo_pressure_1);
        hemoPressure2 = (TextView) findViewById(R.id.tv_hemo_pressure_2);
        hemoPressure3 = (TextView) findViewById(R.id.tv_hemo_pressure_3);
        hemoPressureModelGuarantee = (TextView) findViewById(R.id.tv_hemo_pressure_model_guarantee);
        hemoPressureHighPressure = (TextView) findViewById(R.id.tv_hemo_pressure_high_pressure);
        hemoTo1 = (TextView) findViewById(R.id.tv_hemo_to_1);
        hemoTo2 = (TextView) findViewById(R.id.tv_hemo_to_2);
        hemoTo3 = (TextView) findViewById(R.id.tv_hemo_to_3);
        hemoTo4 = (TextView) findViewById(R.id.tv_hemo_to_4);
        kaimoFlow5 = (TextView) findViewById(R.id.tv_kaimo_flow_5);
        kaimoFlow4 = (TextView) findViewById(R.id.tv_kaimo_flow_4);
        kaimoFlow3 = (TextView) findViewById(R.id.tv_kaimo_flow_3);
        kaimoFlow2 = (TextView) findViewById(R.id.tv_kaimo_flow_2);
        kaimoFlow1 = (TextView) findViewById(R.id.tv_kaimo_flow_1);
        kaimoPressure5 = (TextView) findViewById(R.id.tv_kaimo_pressure_5);
        kaimoPressure4 = (TextView) findViewById(R.id.tv_kaimo_pressure_4);
        kaimoPressure3 = (TextView) findViewById(R.id.tv_kaimo_pressure_3);
        kaimoPressure2 = (TextView) findViewById(R.id.tv_kaimo_pressure_2);
        kaimoPressure1 = (TextView) findViewById(R.id.tv_kaimo_pressure_1);
        kaimoTo5 = (TextView) findViewById(R.id.tv_kaimo_to_5);
        kaimoTo4 = (TextView) findViewById(R.id.tv_kaimo_to_4);
        kaimoTo3 = (TextView) findViewById(R.id.tv_kaimo_to_3);
        kaimoTo2 = (TextView) findViewById(R.id.tv_kaimo_to_2);
        kaimoTo1 = (TextView) findViewById(R.id.tv_kaimo_to_1);
        pushIntoFlow1 = (TextView) findViewById(R.id.tv_push_into_flow_1);
        pushIntoFlow2 = (TextView) findViewById(R.id.tv_push_into_flow_2);
        pushIntoPressure1 = (TextView) findViewById(R.id.tv_push_into_pressure_1);
        pushIntoPressure2 = (TextView) findViewById(R.id.tv_push_into_pressure_2);
        pushIntoTo1 = (TextView) findViewById(R.id.tv_push_into_to_1);
        pushIntoTo2 = (TextView) findViewById(R.id.tv_push_into_to_2);
        pushBackFlow2 = (TextView) findViewById(R.id.tv_push_back_flow_2);
        pushBackFlow1 = (TextView) findViewById(R.id.tv_push_back_flow_1);
        pushBackPressure2 = (TextView) findViewById(R.id.tv_push_back_pressure_2);
        pushBackPressure1 = (TextView) findViewById(R.id.tv_push_back_pressure_1);
        pushBackTo2 = (TextView) findViewById(R.id.tv_push_back_to_2);
        pushBackTo1 = (TextView) findViewById(R.id.tv_push_back_to_1);
        pressureShotSpeed10 = (TextView) findViewById(R.id.tv_pressure_shot_speed_10);
        pressureShotSpeed9 = (TextView) findViewById(R.id.tv_pressure_shot_speed_9);
        pressureShotSpeed8 = (TextView) findViewById(R.id.tv_pressure_shot_speed_8);
        pressureShotSpeed7 = (TextView) findViewById(R.id.tv_pressure_shot_speed_7);
        pressureShotSpeed6 = (TextView) findViewById(R.id.tv_pressure_shot_speed_6);
        pressureShotSpeed5 = (TextView) findViewById(R.id.tv_pressure_shot_speed_5);
        pressureShotSpeed4 = (TextView) findViewById(R.id.tv_pressure_shot_speed_4);
        pressureShotSpeed3 = (TextView) findViewById(R.id.tv_pressure_shot_speed_3);
        pressureShotSpeed2 = (TextView) findViewById(R.id.tv_pressure_shot_speed_2);
        pressureShotSpeed1 = (TextView) findViewById(R.id.tv_pressure_shot_speed_1);
        pressureShotPos10 = (TextView) findViewById(R.id.tv_pressure_shot_pos_10);
        pressureShotPos9 = (TextView) findViewById(R.id.tv_pressure_shot_pos_9);
        pressureShotPos8 = (TextView) findViewById(R.id.tv_pressure_shot_pos_8);
        pressureShotPos7 = (TextView) findViewById(R.id.tv_pressure_shot_pos_7);
        pressureShotPos6 = (TextView) findViewById(R.id.tv_pressure_shot_pos_6);
        pressureShotPos5 = (TextView) findViewById(R.id.tv_pressure_shot_pos_5);
        pressureShotPos4 = (TextView) findViewById(R.id.tv_pressure_shot_pos_4);
        pressureShotPos3 = (TextView) findViewById(R.id.tv_pressure_shot_pos_3);
        pressureShotPos2 = (TextView) findViewById(R.id.tv_pressure_shot_pos_2);
        pressureShotPos1 = (TextView) findViewById(R.id.tv_pressure_shot_pos_1);
        inputEndPosition = (TextView) findViewById(R.id.tv_input_end_position);
        brakeSlopeCoefficient = (TextView) findViewById(R.id.tv_brake_slope_coefficient);
        modeChoose = (TextView) findViewById(R.id.tv_mode_choose);
        appendHammer1 = (TextView) findViewById(R.id.tv_append_hammer_1);
        appendHammer2 = (TextView) findViewById(R.id.tv_append_hammer_2);
        appendHammer3 = (TextView) findViewById(R.id.tv_append_hammer_3);
        coolTime = (TextView) findViewById(R.id.tv_cool_time);
        boostPressure10 = (TextView) findViewById(R.id.tv_boost_pressure_10);
        boostPressure9 = (TextView) findViewById(R.id.tv_boost_pressure_9);
        boostPressure8 = (TextView) findViewById(R.id.tv_boost_pressure_8);
        boostPressure7 = (TextView) findViewById(R.id.tv_boost_pressure_7);
        boostPressure6 = (TextView) findViewById(R.id.tv_boost_pressure_6);
        boostPressure5 = (TextView) findViewById(R.id.tv_boost_pressure_5);
        boostPressure4 = (TextView) findViewById(R.id.tv_boost_pressure_4);
        boostPressure3 = (TextView) findViewById(R.id.tv_boost_pressure_3);
        boostPressure2 = (TextView) findViewById(R.id.tv_boost_pressure_2);
        boostPressure1 = (TextView) findViewById(R.id.tv_boost_pressure_1);
        boostPressureTime10 = (TextView) findViewById(R.id.tv_boost_pressure_time_10);
        boostPressureTime9 = (TextView) findViewById(R.id.tv_boost_pressure_time_9);
        boostPressureTime8 = (TextView) findViewById(R.id.tv_boost_pressure_time_8);
        boostPressureTime7 = (TextView) findViewById(R.id.tv_boost_pressure_time_7);
        boostPressureTime6 = (TextView) findViewById(R.id.tv_boost_pressure_time_6);
        boostPressureTime5 = (TextView) findViewById(R.id.tv_boost_pressure_time_5);
        boostPressureTime4 = (TextView) findViewById(R.id.tv_boost_pressure_time_4);
        boostPressureTime3 = (TextView) findViewById(R.id.tv_boost_pressure_time_3);
        boostPressureTime2 = (TextView) findViewById(R.id.tv_boost_pressure_time_2);
        boostPressureTime1 = (TextView) findViewById(R.id.tv_boost_pressure_time_1);
        rapidStoragePressure = (TextView) findViewById(R.id.tv_rapid_storage_pressure);
        boostedStoragePressure = (TextView) findViewById(R.id.tv_boosted_storage_pressure);
        jtjChoose = (TextView) findViewById(R.id.tv_jtj_choose);
        sprayerChoose = (TextView) findViewById(R.id.tv_sprayer_choose);
        pickupMachineChoose = (TextView) findViewById(R.id.tv_pickup_machine_choose);
        refreshLayout = (GSmartRefreshLayout) findViewById(R.id.refresh);
    }

    @Override
    public void initEvent() {
        // The listener is a static method reference, so it holds no reference to this fragment and
        // ignores which layout fired.
        refreshLayout.setOnRefreshListener(HighYZJCurWorkArtFragment::postRefreshEvent);
    }

    /**
     * The parameter exists only to match the refresh listener's signature. Nothing here reloads
     * data or ends the refresh animation; that is left to whatever subscribes to RefreshDataEvent
     * on the default bus.
     */
    private static void postRefreshEvent(@SuppressWarnings("unused") RefreshLayout refreshLayout) {
        EventBus.getDefault().post(new RefreshDataEvent());
    }

    /**
     * Returns the layout assigned in initView, or null if initView has not run, so outside code
     * can reach the same instance that posts refresh events.
     */
    public GSmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    /**
     * Stores the entity under "data", the same key read by onLazyLoadData and initData and written
     * by refreshDataIfNeeded. A null entity is accepted and leads to blank views when it is bound.
     */
    public static HighYZJCurWorkArtFragment newInstance(YZJCurrentWorkArtEntity entity) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", entity);
        HighYZJCurWorkArtFragment fragment = new HighYZJCurWorkArtFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            YZJCurrentWorkArtEntity entity = arguments.getParcelable("data");
            bindEntity(entity);
        }
    }

    /**
     * With a null entity every view is blanked and the method returns early. Otherwise each of the
     * five sections is handled on its own, and a null section blanks only its own views. For
     * example, an entity whose shot-high-level section is null but whose addPressure is set shows
     * the twenty boost values while the shot speeds, positions, hammer, cooling, storage pressures
     * and the three choose views are empty. TextView treats null text as empty.
     */
    private void bindEntity(YZJCurrentWorkArtEntity entity) {
        // This block repeats every per-section blanking branch below. A view added to any section
        // must be blanked here as well as in that section's own null branch, or it keeps stale
        // text when the entity is null.
        if (entity == null) {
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

            pressureShotSpeed10.setText(null);
            pressureShotSpeed9.setText(null);
            pressureShotSpeed8.setText(null);
            pressureShotSpeed7.setText(null);
            pressureShotSpeed6.setText(null);
            pressureShotSpeed5.setText(null);
            pressureShotSpeed4.setText(null);
            pressureShotSpeed3.setText(null);
            pressureShotSpeed2.setText(null);
            pressureShotSpeed1.setText(null);

            pressureShotPos10.setText(null);
            pressureShotPos9.setText(null);
            pressureShotPos8.setText(null);
            pressureShotPos7.setText(null);
            pressureShotPos6.setText(null);
            pressureShotPos5.setText(null);
            pressureShotPos4.setText(null);
            pressureShotPos3.setText(null);
            pressureShotPos2.setText(null);
            pressureShotPos1.setText(null);

            inputEndPosition.setText(null);

            brakeSlopeCoefficient.setText(null);

            modeChoose.setText(null);

            appendHammer1.setText(null);
            appendHammer2.setText(null);
            appendHammer3.setText(null);

            coolTime.setText(null);

            boostPressure10.setText(null);
            boostPressure9.setText(null);
            boostPressure8.setText(null);
            boostPressure7.setText(null);
            boostPressure6.setText(null);
            boostPressure5.setText(null);
            boostPressure4.setText(null);
            boostPressure3.setText(null);
            boostPressure2.setText(null);
            boostPressure1.setText(null);

            boostPressureTime10.setText(null);
            boostPressureTime9.setText(null);
            boostPressureTime8.setText(null);
            boostPressureTime7.setText(null);
            boostPressureTime6.setText(null);
            boostPressureTime5.setText(null);
            boostPressureTime4.setText(null);
            boostPressureTime3.setText(null);
            boostPressureTime2.setText(null);
            boostPressureTime1.setText(null);

            rapidStoragePressure.setText(null);

            boostedStoragePressure.setText(null);

            jtjChoose.setText(null);
            sprayerChoose.setText(null);
            pickupMachineChoose.setText(null);
            return;
        }
        // The combined-model section uses the same OpenMoldEntity type as the open-mold and eject
        // sections, but maps flow and pressure 4 and 5 onto the model-guarantee and high-pressure
        // views.
        YZJCurrentWorkArtEntity.OpenMoldEntity hemoEntity = entity.getCombinedModel();
        if (hemoEntity == null) {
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
            hemoFlow1.setText(hemoEntity.getFlow1());
            hemoFlow2.setText(hemoEntity.getFlow2());
            hemoFlow3.setText(hemoEntity.getFlow3());
            hemoFlowModelGuarantee.setText(hemoEntity.getFlow4());
            hemoFlowHighPressure.setText(hemoEntity.getFlow5());
            hemoPressure1.setText(hemoEntity.getPressure1());
            hemoPressure2.setText(hemoEntity.getPressure2());
            hemoPressure3.setText(hemoEntity.getPressure3());
            hemoPressureModelGuarantee.setText(hemoEntity.getPressure4());
            hemoPressureHighPressure.setText(hemoEntity.getPressure5());
            hemoTo1.setText(hemoEntity.getLocation1());
            hemoTo2.setText(hemoEntity.getLocation2());
            hemoTo3.setText(hemoEntity.getLocation3());
            hemoTo4.setText(hemoEntity.getLocation4());
        }
        // The open-mold section uses all five indexes, matched by number to the kaimo views.
        YZJCurrentWorkArtEntity.OpenMoldEntity openMold = entity.getOpenMold();
        if (openMold == null) {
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
            kaimoFlow5.setText(openMold.getFlow5());
            kaimoFlow4.setText(openMold.getFlow4());
            kaimoFlow3.setText(openMold.getFlow3());
            kaimoFlow2.setText(openMold.getFlow2());
            kaimoFlow1.setText(openMold.getFlow1());
            kaimoPressure5.setText(openMold.getPressure5());
            kaimoPressure4.setText(openMold.getPressure4());
            kaimoPressure3.setText(openMold.getPressure3());
            kaimoPressure2.setText(openMold.getPressure2());
            kaimoPressure1.setText(openMold.getPressure1());
            kaimoTo5.setText(openMold.getLocation5());
            kaimoTo4.setText(openMold.getLocation4());
            kaimoTo3.setText(openMold.getLocation3());
            kaimoTo2.setText(openMold.getLocation2());
            kaimoTo1.setText(openMold.getLocation1());
        }
        // The eject-in section uses only indexes 1 and 2; any higher indexes the entity carries
        // are not displayed.
        YZJCurrentWorkArtEntity.OpenMoldEntity ejectIn = entity.getEjectIn();
        if (ejectIn == null) {
            pushIntoFlow1.setText(null);
            pushIntoFlow2.setText(null);
            pushIntoPressure1.setText(null);
            pushIntoPressure2.setText(null);
            pushIntoTo1.setText(null);
            pushIntoTo2.setText(null);
        } else {
            pushIntoFlow1.setText(ejectIn.getFlow1());
            pushIntoFlow2.setText(ejectIn.getFlow2());
            pushIntoPressure1.setText(ejectIn.getPressure1());
            pushIntoPressure2.setText(ejectIn.getPressure2());
            pushIntoTo1.setText(ejectIn.getLocation1());
            pushIntoTo2.setText(ejectIn.getLocation2());
        }
        // The eject-out section uses the same two indexes, for the pushBack views.
        YZJCurrentWorkArtEntity.OpenMoldEntity ejectOut = entity.getEjectOut();
        if (ejectOut == null) {
            pushBackFlow2.setText(null);
            pushBackFlow1.setText(null);
            pushBackPressure2.setText(null);
            pushBackPressure1.setText(null);
            pushBackTo2.setText(null);
            pushBackTo1.setText(null);
        } else {
            pushBackFlow2.setText(ejectOut.getFlow2());
            pushBackFlow1.setText(ejectOut.getFlow1());
            pushBackPressure2.setText(ejectOut.getPressure2());
            pushBackPressure1.setText(ejectOut.getPressure1());
            pushBackTo2.setText(ejectOut.getLocation2());
            pushBackTo1.setText(ejectOut.getLocation1());
        }
        // A null shot-high-level section also blanks both storage pressures and the three choose
        // views, since all of them read from this section.
        YZJCurrentWorkArtEntity.ShotHighLevelEntity shotHighLevel = entity.getShotHighLevel();
        if (shotHighLevel == null) {
            pressureShotSpeed10.setText(null);
            pressureShotSpeed9.setText(null);
            pressureShotSpeed8.setText(null);
            pressureShotSpeed7.setText(null);
            pressureShotSpeed6.setText(null);
            pressureShotSpeed5.setText(null);
            pressureShotSpeed4.setText(null);
            pressureShotSpeed3.setText(null);
            pressureShotSpeed2.setText(null);
            pressureShotSpeed1.setText(null);

            pressureShotPos10.setText(null);
            pressureShotPos9.setText(null);
            pressureShotPos8.setText(null);
            pressureShotPos7.setText(null);
            pressureShotPos6.setText(null);
            pressureShotPos5.setText(null);
            pressureShotPos4.setText(null);
            pressureShotPos3.setText(null);
            pressureShotPos2.setText(null);
            pressureShotPos1.setText(null);

            inputEndPosition.setText(null);

            brakeSlopeCoefficient.setText(null);

            modeChoose.setText(null);

            appendHammer1.setText(null);
            appendHammer2.setText(null);
            appendHammer3.setText(null);

            coolTime.setText(null);

            rapidStoragePressure.setText(null);

            boostedStoragePressure.setText(null);

            jtjChoose.setText(null);
            sprayerChoose.setText(null);
            pickupMachineChoose.setText(null);
        } else {
            pressureShotSpeed10.setText(shotHighLevel.getSpeed10());
            pressureShotSpeed9.setText(shotHighLevel.getSpeed9());
            pressureShotSpeed8.setText(shotHighLevel.getSpeed8());
            pressureShotSpeed7.setText(shotHighLevel.getSpeed7());
            pressureShotSpeed6.setText(shotHighLevel.getSpeed6());
            pressureShotSpeed5.setText(shotHighLevel.getSpeed5());
            pressureShotSpeed4.setText(shotHighLevel.getSpeed4());
            pressureShotSpeed3.setText(shotHighLevel.getSpeed3());
            pressureShotSpeed2.setText(shotHighLevel.getSpeed2());
            pressureShotSpeed1.setText(shotHighLevel.getSpeed1());

            pressureShotPos10.setText(shotHighLevel.getLocation10());
            pressureShotPos9.setText(shotHighLevel.getLocation9());
            pressureShotPos8.setText(shotHighLevel.getLocation8());
            pressureShotPos7.setText(shotHighLevel.getLocation7());
            pressureShotPos6.setText(shotHighLevel.getLocation6());
            pressureShotPos5.setText(shotHighLevel.getLocation5());
            pressureShotPos4.setText(shotHighLevel.getLocation4());
            pressureShotPos3.setText(shotHighLevel.getLocation3());
            pressureShotPos2.setText(shotHighLevel.getLocation2());
            pressureShotPos1.setText(shotHighLevel.getLocation1());

            inputEndPosition.setText(shotHighLevel.getFillEndLocation());

            brakeSlopeCoefficient.setText(shotHighLevel.getBrakeSlopePercentage());

            modeChoose.setText(shotHighLevel.getPresureShotMode());

            // The boolean is shown as a localized string. getString needs the fragment attached to
            // a context and throws if it is not.
            appendHammer1.setText(shotHighLevel.isHammerFlowCheck() ? getString(R.string.use_label) :
                    getString(R.string.not_use_label));
            appendHammer2.setText(shotHighLevel.getHammerFlow());
            appendHammer3.setText(shotHighLevel.getHammerLocation());

            coolTime.setText(shotHighLevel.getCoolingTime());

            // The rapid and boosted storage pressures come from this section, so they stay filled
            // even when addPressure is null.
            rapidStoragePressure.setText(shotHighLevel.getFastPowerPressure());

            boostedStoragePressure.setText(shotHighLevel.getAddPowerPressure());

            // Each machine-hand flag becomes a use or not-use label in the same way as the hammer
            // check.
            jtjChoose.setText(shotHighLevel.isMachineHand1() ? getString(R.string.use_label) :
                    getString(R.string.not_use_label));
            sprayerChoose.setText(shotHighLevel.isMachineHand2() ? getString(R.string.use_label) :
                    getString(R.string.not_use_label));
            pickupMachineChoose.setText(shotHighLevel.isMachineHand3() ? getString(R.string.use_label) :
                    getString(R.string.not_use_label));
        }
        // The add-pressure section fills ten pressure and time pairs, matched by number, with
        // getPressureN and getTimeN going to view N.
        YZJCurrentWorkArtEntity.AddPressureEntity addPressure = entity.getAddPressure();
        if (addPressure == null) {
            boostPressure10.setText(null);
            boostPressure9.setText(null);
            boostPressure8.setText(null);
            boostPressure7.setText(null);
            boostPressure6.setText(null);
            boostPressure5.setText(null);
            boostPressure4.setText(null);
            boostPressure3.setText(null);
            boostPressure2.setText(null);
            boostPressure1.setText(null);

            boostPressureTime10.setText(null);
            boostPressureTime9.setText(null);
            boostPressureTime8.setText(null);
            boostPressureTime7.setText(null);
            boostPressureTime6.setText(null);
            boostPressureTime5.setText(null);
            boostPressureTime4.setText(null);
            boostPressureTime3.setText(null);
            boostPressureTime2.setText(null);
            boostPressureTime1.setText(null);
        } else {
            boostPressure10.setText(addPressure.getPressure10());
            boostPressure9.setText(addPressure.getPressure9());
            boostPressure8.setText(addPressure.getPressure8());
            boostPressure7.setText(addPressure.getPressure7());
            boostPressure6.setText(addPressure.getPressure6());
            boostPressure5.setText(addPressure.getPressure5());
            boostPressure4.setText(addPressure.getPressure4());
            boostPressure3.setText(addPressure.getPressure3());
            boostPressure2.setText(addPressure.getPressure2());
            boostPressure1.setText(addPressure.getPressure1());

            boostPressureTime10.setText(addPressure.getTime10());
            boostPressureTime9.setText(addPressure.getTime9());
            boostPressureTime8.setText(addPressure.getTime8());
            boostPressureTime7.setText(addPressure.getTime7());
            boostPressureTime6.setText(addPressure.getTime6());
            boostPressureTime5.setText(addPressure.getTime5());
            boostPressureTime4.setText(addPressure.getTime4());
            boostPressureTime3.setText(addPressure.getTime3());
            boostPressureTime2.setText(addPressure.getTime2());
            boostPressureTime1.setText(addPressure.getTime1());
        }
    }

    @Override
    public void refreshDataIfNeeded(Object... data) {
        // The first argument, when given, replaces the stored entity before the refresh
        if (data != null) {
            int length = data.length;
            if (length >= 1) {
                initArguments().putParcelable("data", (Parcelable) data[0]);
            }
        }
        super.refreshDataIfNeeded(data);
    }
}
