package app.fenribex

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import benefits.BenefitList
import benefits.BenefitListType

import coupon2.Benefit

import theme.AppColors
import theme.Dimens

// Written back as Compose source from the compiler's output (MyRewardsActivity.kt:53 and :64): the
// column and row layouts, their measure policies and the explicit composer are internal to Compose.
@Composable
fun MyRewardsContainerScreen(vm: BenefitsViewModel, goBack: () -> Unit) {
    // rewardsStateFlow starts as null and is reset to null before each load and each claim, so
    // currentRewards can return null.
    val lifecycleAdapter = vm.rewardsStateFlow.collectAsState(null)
    MyRewardsScreen(
        currentRewards(lifecycleAdapter),
        vm::selectBenefit,
        goBack,
    )
}

private fun currentRewards(state: State<List<Benefit>?>): List<Benefit>? {
    return state.value
}

@Composable
fun MyRewardsScreen(
    items: List<Benefit>?,
    select: (String) -> Unit,
    goBack: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize().background(AppColors.backgroundColor()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // title row
        Row(
            modifier = Modifier.height(56.dp).fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The back icon is clickable, so a tap calls goBack.
            Icon(
                // back
                Icons.Filled.ArrowBack,
                null,
                Modifier.clickable { goBack() }.fillMaxHeight().aspectRatio(1.0f).padding(Dimens.smallSpacing()),
                AppColors.iconTint(),
            )
        }
        // items is null while the view model reloads or claims.
        BenefitList(
            Modifier.fillMaxSize(),
            items,
            BenefitListType.REWARD,
            select,
        )
    }
}
