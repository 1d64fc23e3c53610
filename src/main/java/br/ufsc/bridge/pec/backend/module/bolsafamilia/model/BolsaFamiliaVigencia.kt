/*
 * Models a Bolsa Família vigência as a semester and a four-digit year, kept as strings and
 * validated on construction. Instances are built from a YearMonth or parsed from the file form
 * SAAAA or the database form AAAA0S. They render back to either form, or to 0S/AAAA. Ordering and
 * the next period both go through toYearMonth, which maps each semester to its last month.
 */
package br.ufsc.bridge.pec.backend.module.bolsafamilia.model

import br.ufsc.bridge.pec.backend.util.isDigits
import java.time.Month
import java.time.YearMonth

private const val PRIMEIRO_SEMESTRE = "1"
private const val SEGUNDO_SEMESTRE = "2"

class BolsaFamiliaVigencia(
    private val semestre: String,
    private val ano: String
) : Comparable<BolsaFamiliaVigencia> {

    init {
        require(ano.length == 4 && ano.isDigits()) { "Ano deve ter 4 dígitos numérico" }
        require(semestre == PRIMEIRO_SEMESTRE || semestre == SEGUNDO_SEMESTRE) { "Semestre deve ser 1 ou 2" }
    }

    /**
     * Months 1 to 6 give semester 1 and months 7 to 12 give semester 2, so 2023-07 gives semester
     * "2" and year "2023". Any year that does not have exactly four digits fails the init check.
     */
    constructor(yearMonth: YearMonth) : this(
        semestre = if (yearMonth.monthValue <= 6) PRIMEIRO_SEMESTRE else SEGUNDO_SEMESTRE,
        ano = yearMonth.year.toString()
    )

    /**
     * Semester 1 ends in June and semester 2 in December, so 1/2023 maps to 2023-06 and 2/2023
     * sorts after it.
     */
    fun toYearMonth(): YearMonth {
        return YearMonth.of(
            ano.toInt(),
            if (semestre == PRIMEIRO_SEMESTRE) Month.JUNE else Month.DECEMBER
        );
    }

    /**
     * Adds six months to the end month, so 2023-06 becomes 2023-12 and 2023-12 becomes 2024-06.
     */
    fun nextVigenciaAsLocalDate(): YearMonth {
        return toYearMonth().plusMonths(6)
    }

    override fun compareTo(other: BolsaFamiliaVigencia): Int {
        return this.toYearMonth().compareTo(other.toYearMonth())
    }

    // Formato do banco de dados: AAAA0S
    override fun toString(): String {
        return "$ano${"0"}$semestre"
    }

    // Formato do arquivo: SAAAA
    fun toFilePattern(): String {
        return semestre + ano
    }

    fun toSSYYYY(): String {
        return "${"0"}$semestre/$ano"
    }

    companion object {
        fun isValidFilePattern(input: String): Boolean {
            return Regex("([12])\\d{4}").matches(input)
        }

        fun isValidDatabasePattern(input: String): Boolean {
            return Regex("\\d{4}(01|02)").matches(input)
        }

        fun fromFilePattern(input: String): BolsaFamiliaVigencia {
            require(isValidFilePattern(input)) { "Vigência inválida" }
            return BolsaFamiliaVigencia(
                input.substring(0, 1),
                input.substring(1),
            )
        }

        /**
         * For "202302", substring(5) gives semester "2" and substring(0, 4) gives year "2023".
         * Index 4 holds the fixed zero and is skipped.
         */
        fun fromDatabasePattern(input: String): BolsaFamiliaVigencia {
            require(isValidDatabasePattern(input)) { "Vigência inválida" }
            return BolsaFamiliaVigencia(
                input.substring(5),
                input.substring(0, 4),
            )
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BolsaFamiliaVigencia

        if (semestre != other.semestre) return false
        if (ano != other.ano) return false

        return true
    }

    override fun hashCode(): Int {
        var result = semestre.hashCode()
        result = 31 * result + ano.hashCode()
        return result
    }
}
