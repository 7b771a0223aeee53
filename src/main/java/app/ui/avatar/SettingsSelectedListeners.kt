package app.ui.avatar

import listeners.SettingSpinnerListener

/** Drunk World settings: the picked number of rounds. */
class RoundsSelectedListener : SettingSpinnerListener("ROUND_NUMBER_DRUNK_WORLD")

/** Drunk World settings: the picked turn time, stored in milliseconds. */
class TimeSelectedListener : SettingSpinnerListener("COUNT_DOWN_TIMER_DRUNK_WORLD", 1000)

/** Drunk World settings: the picked number of jokers. */
class JokersSelectedListener : SettingSpinnerListener("JOKER_COUNT_DRUNK_WORLD")
