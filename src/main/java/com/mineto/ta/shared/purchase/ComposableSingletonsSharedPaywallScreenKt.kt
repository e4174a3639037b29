package com.mineto.ta.shared.purchase

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mineto.ta.shared.generated.resources.Res
import com.mineto.ta.shared.generated.resources.paywall_back
import com.mineto.ta.shared.generated.resources.paywall_pay_once
import com.mineto.ta.shared.generated.resources.paywall_use_forever
import org.jetbrains.compose.resources.stringResource

/**
 * Each lambda is a val on this object, so it is created once and shared by every use. The headline
 * joins its two strings with a newline, so one Text draws both lines with the same style and a 34
 * sp line height.
 */
internal object `ComposableSingletons$SharedPaywallScreenKt` {
    /** Card headline: "pay once" and "use forever" on two centered lines. */
    internal val `lambda$1799146764`: @Composable ColumnScope.() -> Unit = {
        Text(
            text = stringResource(Res.string.paywall_pay_once) + "\n" + stringResource(Res.string.paywall_use_forever),
            modifier = Modifier.padding(16.dp),
            color = Color.White,
            fontSize = 30.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
            lineHeight = 34.sp,
        )
    }

    /** Back button label. */
    internal val `lambda$-893211721`: @Composable RowScope.() -> Unit = {
        Text(stringResource(Res.string.paywall_back))
    }
}
