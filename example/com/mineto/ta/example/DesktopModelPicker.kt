/*
 * Shows the catalogue's vehicles in a picker window whose scene a ModelPickerController renders
 * off screen and the window shows as a Compose image. The controller is remembered once and
 * started by a DisposableEffect with the first selected vehicle. After that, button presses reach
 * it through selectModel and drags through drag. Frames and failures arrive on the Swing thread
 * through DesktopPickerRuntime and are written into Compose state, which redraws the window.
 */
package com.mineto.ta.example

import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.WindowPosition
import androidx.compose.ui.window.rememberWindowState
import com.mineto.ta.shared.catalogue.Catalogue
import com.mineto.ta.shared.catalogue.toThreeDModel
import com.mineto.ta.shared.render.gl.RenderTarget
import com.mineto.ta.shared.render.picker.ModelPickerController
import com.mineto.ta.shared.render.picker.ModelPickerControllerRuntime
import com.mineto.ta.shared.render.picker.ModelPickerGenerationRequest
import com.mineto.ta.shared.render.session.RenderOutput
import com.mineto.ta.shared.render.session.RenderViewport
import com.mineto.ta.shared.render.session.Renderer
import com.mineto.tada.host.TadaSceneHost
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.runBlocking
import java.util.concurrent.Executors
import javax.swing.SwingUtilities

/**
 * 360 by 270 is a 4:3 size. It is both the pixel size of the offscreen target and the dp size of
 * the image area.
 */
private const val PICKER_WIDTH = 360
private const val PICKER_HEIGHT = 270

/**
 * The app's vehicle picker in a window of its own: the picker scene of the selected catalogue
 * vehicle (its style drawn by [styleUrl]), turned by a horizontal drag, with the catalogue's vehicles
 * to choose from below it. Closing the window closes the picker.
 */
@Composable
fun ModelPickerWindow(catalogue: Catalogue, sceneHost: TadaSceneHost, styleUrl: String) {
    val vehicles = remember(catalogue) { catalogue.vehicles() }
    // Starts false for an empty catalogue, so first() below is only reached with at least one
    // vehicle. Setting it false returns before the DisposableEffect, which removes that effect
    // from composition and runs its onDispose.
    var open by remember { mutableStateOf(vehicles.isNotEmpty()) }
    if (!open) return
    var frame by remember { mutableStateOf<ImageBitmap?>(null) }
    var selected by remember { mutableStateOf(vehicles.first()) }
    var failure by remember { mutableStateOf("") }
    // Remembered without keys, so one controller and one picker thread serve the whole life of the
    // window.
    val controller = remember {
        ModelPickerController(
            DesktopPickerRuntime(),
            onFrame = { frame = rgbaImage((it as RenderOutput.Readback).rgba, PICKER_WIDTH, PICKER_HEIGHT) },
            onFailure = { failure = it.message ?: it::class.simpleName.orEmpty() },
        )
    }
    // Keyed on the controller, so start runs once with the vehicle selected at that moment. Later
    // choices go through selectModel instead.
    DisposableEffect(controller) {
        // Each selection then opens the new vehicle's scene, keeping the shown one resident.
        controller.start(
            ModelPickerGenerationRequest(
                model = selected.toThreeDModel(),
                physicalWidth = PICKER_WIDTH,
                physicalHeight = PICKER_HEIGHT,
                targetIsValid = { true },
                // The scene's placeholder style gives way to the tile-server stand-in's.
                openSession = { scene ->
                    val config = scene.config.copy(style = styleUrl)
                    val spec = sceneHost.sceneSpec(config, RenderViewport(PICKER_WIDTH, PICKER_HEIGHT), catalogue.assetResolver)
                    Renderer.openSession(scene.mutablePlan.framePlan, spec, sceneHost.profile(), RenderTarget.offscreen(PICKER_WIDTH, PICKER_HEIGHT))
                },
            ),
        )
        // close suspends, so runBlocking holds the composing thread until the controller has shut
        // down.
        onDispose { runBlocking { controller.close() } }
    }
    val state = rememberWindowState(position = WindowPosition(540.dp, 0.dp), size = DpSize(420.dp, 420.dp))
    Window(onCloseRequest = { open = false }, title = "Model picker", state = state) {
        Column {
            // Keyed on the controller, so the gesture handler is not restarted on recomposition.
            // Each drag passes its pixel delta together with the area's width, for example 180 px
            // over a 360 px wide area.
            val dragArea = Modifier.size(PICKER_WIDTH.dp, PICKER_HEIGHT.dp).pointerInput(controller) {
                detectHorizontalDragGestures { _, dragPx -> controller.drag(dragPx, size.width.toFloat()) }
            }
            // The placeholder text takes the same modifier, so the area keeps its size and accepts
            // drags before the first frame arrives.
            frame?.let { Image(it, "picker", dragArea) } ?: Text("Loading ${selected.name}", dragArea)
            Row {
                vehicles.forEach { vehicle ->
                    val choose = {
                        selected = vehicle
                        controller.selectModel(vehicle.toThreeDModel())
                    }
                    // The selected vehicle gets a filled button and the others get outlined ones.
                    // Both kinds run the same choose action.
                    if (vehicle == selected) Button(choose) { Text(vehicle.name) } else OutlinedButton(choose) { Text(vehicle.name) }
                }
            }
            // Nothing here clears failure, so the last message stays shown.
            if (failure.isNotEmpty()) Text(failure)
        }
    }
}

/** Picker work on one GL thread of its own; frames and failures on the Swing event thread. */
private class DesktopPickerRuntime : ModelPickerControllerRuntime {
    /**
     * A daemon thread, so it does not keep the JVM alive after the windows close.
     */
    private val executor = Executors.newSingleThreadExecutor { Thread(it, "model-picker").apply { isDaemon = true } }
    override val dispatcher: CoroutineDispatcher = executor.asCoroutineDispatcher()
    override fun postMain(block: () -> Unit) = SwingUtilities.invokeLater(block)
    /**
     * shutdown stops new work without waiting for queued tasks to finish.
     */
    override suspend fun shutdown() = executor.shutdown()
}
