/*
 * The 24 hour-long ranges of a day, each keyed by its start hour, with a display label and a
 * lookup by hour.
 */
package br.ufsc.bridge.pec.backend.module.relatoriogerencial.model

/**
 * The hours of the day, one range an hour ("08:00 - 08:59"), as the reports group attendances by their start.
 */
enum class HourRangeEnum(val startHour: Int) {
    H00(0), H01(1), H02(2), H03(3), H04(4), H05(5), H06(6), H07(7), H08(8), H09(9), H10(10), H11(11),
    H12(12), H13(13), H14(14), H15(15), H16(16), H17(17), H18(18), H19(19), H20(20), H21(21), H22(22), H23(23);

    /**
     * Both ends use the start hour, so H08 gives "08:00 - 08:59".
     */
    val range: String get() = "%02d:00 - %02d:59".format(startHour, startHour)

    companion object {
        // A linear search over the 24 entries; any hour outside 0 to 23 gives null.
        fun getEnumByStartHour(startHour: Int): HourRangeEnum? = entries.find { it.startHour == startHour }
    }
}
