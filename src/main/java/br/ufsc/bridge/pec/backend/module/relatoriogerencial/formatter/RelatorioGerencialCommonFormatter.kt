/*
 * Turns raw report row values (date parts, CBO codes, identifiers, flags and nationality ids) into
 * the display strings of the management reports. Most methods follow one rule: a false access flag
 * yields null, so the column is left out, while an allowed but missing value yields NAO_INFORMADO
 * (or SEM_EQUIPE for teams). Period methods return null unless the chosen period unit matches
 * theirs. The overloads of hours, checkProperty and producoes funnel into one shared
 * implementation, and the object keeps no state besides its constants.
 */
package br.ufsc.bridge.pec.backend.module.relatoriogerencial.formatter

import br.gov.braretro.common.enums.date.MonthDbEnum
import br.gov.alnovex.report.common.api.consolidado.TipoProducao
import br.gov.bradebex.esus.cds.common.api.enums.common.CdsTurnoDbEnum
import br.ufsc.bridge.pec.backend.common.cbo.GrupoCboMapping
import br.ufsc.bridge.pec.backend.common.model.SimNaoEnum
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.relatoriogerencial.filter.common.RelatorioGerencialPeriodUnitEnum
import br.ufsc.bridge.pec.backend.module.relatoriogerencial.model.HourRangeEnum
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.model.enums.CdsOrigemEnum
import br.ufsc.bridge.pec.model.enums.NacionalidadeDbEnum
import java.time.DateTimeException
import java.time.Instant
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

object RelatorioGerencialCommonFormatter {

    const val NOME_PAIS_BRASIL = "BRASIL"
    const val NAO_INFORMADO = "Não informado"
    const val SEM_EQUIPE = "Sem Equipe"

    /**
     * Any missing part, or a combination that LocalDate.of rejects with DateTimeException (such as
     * day 30 of month 2), falls back to NAO_INFORMADO instead of throwing; a valid date is
     * formatted by DateUtils.parseDate.
     */
    fun day(day: Int?, month: Int?, year: Int?): String {
        return try {
            if (day != null && month != null && year != null) {
                val date = LocalDate.of(year, month, day)
                DateUtils.parseDate(date)
            } else {
                NAO_INFORMADO
            }
        } catch (ex: DateTimeException) {
            NAO_INFORMADO
        }
    }

    /**
     * Yields null when the report is not grouped by month; a null month becomes NAO_INFORMADO.
     */
    fun month(periodUnit: RelatorioGerencialPeriodUnitEnum, month: Int?): String? {
        return if (periodUnit == RelatorioGerencialPeriodUnitEnum.MES) {
            month?.let { getMonthName(month) } ?: NAO_INFORMADO
        } else {
            null
        }
    }

    /**
     * A hidden CBO column gives null; both name and code are needed, so name "A" with code "1"
     * becomes "A - 1", while either being null gives NAO_INFORMADO.
     */
    fun cbo(hasAccesToCBO: Boolean, cboName: String?, cboCode: String?): String? {
        return if (!hasAccesToCBO) {
            null
        } else {
            if (cboName != null && cboCode != null) {
                formatCbo(cboName, cboCode)
            } else {
                NAO_INFORMADO
            }
        }
    }

    fun formatCbo(cboName: String, cboCode: String): String {
        return "$cboName - $cboCode"
    }

    /**
     * The category comes from the CBO group mapping; a code with no group, or no code at all,
     * gives NAO_INFORMADO.
     */
    fun professionalCategory(
        hasAccessToCategoriaProfissional: Boolean, cboCode: String?
    ): String? {
        return if (!hasAccessToCategoriaProfissional) {
            null
        } else {
            if (cboCode == null) {
                NAO_INFORMADO
            } else {
                val categoryCboMapping = GrupoCboMapping.getGrupoByCbo(cboCode)
                categoryCboMapping?.descricao ?: NAO_INFORMADO
            }
        }
    }

    /**
     * Expands one day into its full Sunday-to-Saturday week, using the given weekday name of that
     * day; returns null for other period units.
     */
    fun week(
        periodUnit: RelatorioGerencialPeriodUnitEnum,
        day: Int?,
        month: Int?,
        year: Int?,
        weekDay: String?
    ): String? {
        return if (periodUnit == RelatorioGerencialPeriodUnitEnum.SEMANA) {
            // This inner return leaves the function directly, as does the else branch of the when
            // below.
            return if (day != null && month != null && year != null && weekDay != null) {
                var initialDate = LocalDate.of(year, month, day)
                var finalDate = initialDate
                // Each weekday moves back to Sunday and forward to Saturday, e.g. "Quarta-feira"
                // goes 3 days back and 3 forward, so the range always spans 7 days. Only these
                // exact spellings match ("Sabado" has no accent); any other name gives
                // NAO_INFORMADO.
                when (weekDay) {
                    "Domingo" -> finalDate = finalDate.plusDays(6)
                    "Segunda-feira" -> {
                        initialDate = initialDate.minusDays(1)
                        finalDate = finalDate.plusDays(5)
                    }

                    "Terça-feira" -> {
                        initialDate = initialDate.minusDays(2)
                        finalDate = finalDate.plusDays(4)
                    }

                    "Quarta-feira" -> {
                        initialDate = initialDate.minusDays(3)
                        finalDate = finalDate.plusDays(3)
                    }

                    "Quinta-feira" -> {
                        initialDate = initialDate.minusDays(4)
                        finalDate = finalDate.plusDays(2)
                    }

                    "Sexta-feira" -> {
                        initialDate = initialDate.minusDays(5)
                        finalDate = finalDate.plusDays(1)
                    }

                    "Sabado" -> initialDate = initialDate.minusDays(6)
                    else -> return NAO_INFORMADO
                }
                val formatter = DateTimeFormatter.ofPattern("dd/MM/yyyy")
                "Semana de ${initialDate.format(formatter)} a ${finalDate.format(formatter)}"
            } else {
                NAO_INFORMADO
            }
        } else {
            null
        }
    }

    fun hours(attendanceDate: Instant?, origin: String?): String {
        // Reduces the Instant to its hour of day through DateUtils.asLocalDateTime and delegates
        // to the hour-based overload.
        return hours(attendanceDate.notNull { DateUtils.asLocalDateTime(it).hour }, origin)
    }

    fun hours(startHour: Int?, origin: String?): String {
        // A label is produced only when the origin is present, is not "-", and parses to the PEC
        // origin id; otherwise, or when no hour range starts at startHour, the result is
        // NAO_INFORMADO.
        return if (startHour == null || origin == null || origin == "-" || origin.toInt() != CdsOrigemEnum.PEC.id) {
            NAO_INFORMADO
        } else {
            val enum = HourRangeEnum.getEnumByStartHour(startHour)
            enum?.range ?: NAO_INFORMADO
        }
    }

    fun turno(date: Date): String {
        // GregorianCalendar.getInstance uses the JVM default time zone, so the shift depends on
        // it: hours 6 to 11 are MANHA, 12 to 17 TARDE, and everything else, including 0 to 5,
        // NOITE.
        val calendar: Calendar = GregorianCalendar.getInstance()
        calendar.time = date
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val enum = if (hour in 6..11) {
            CdsTurnoDbEnum.MANHA
        } else if (hour in 12..17) {
            CdsTurnoDbEnum.TARDE
        } else {
            CdsTurnoDbEnum.NOITE
        }
        return enum.descricao
    }

    fun checkProperty(bool: Boolean): String {
        val enum = if (bool) {
            SimNaoEnum.SIM
        } else {
            SimNaoEnum.NAO
        }
        return enum.descricao
    }

    fun checkProperty(bool: Boolean?): String {
        // Null is treated as false, so it shows as NAO; checkPropertyOptional is the variant where
        // null reads NAO_INFORMADO.
        return checkProperty(bool == true)
    }

    fun checkPropertyOptional(bool: Boolean?): String {
        return when (bool) {
            true -> SimNaoEnum.SIM.descricao
            false -> SimNaoEnum.NAO.descricao
            else -> NAO_INFORMADO
        }
    }

    /**
     * municipio, unidadeSaude and profissional share one rule: no access gives null, and a null
     * name gives NAO_INFORMADO.
     */
    fun municipio(hasAccessToMunicipio: Boolean, nomeMunicipio: String?): String? {
        return if (!hasAccessToMunicipio) null else nomeMunicipio ?: NAO_INFORMADO
    }

    fun unidadeSaude(hasAccessToUnidadeSaude: Boolean, nomeUnidadeSaude: String?): String? {
        return if (!hasAccessToUnidadeSaude) null else nomeUnidadeSaude ?: NAO_INFORMADO
    }

    fun getMonthName(month: Int): String {
        // Takes a 1-based month and shifts it down by one before the MonthDbEnum lookup, so 1 is
        // looked up as 0; an unmatched index gives NAO_INFORMADO.
        val enum = MonthDbEnum.getMonthByNumeroInCalendar(month - 1)
        return enum?.nome ?: NAO_INFORMADO
    }

    fun profissional(hasAccessToNomeProfissional: Boolean, nomeProfissional: String?): String? {
        return if (!hasAccessToNomeProfissional) null else nomeProfissional ?: NAO_INFORMADO
    }

    fun equipe(hasAccessToEquipe: Boolean, nomeEquipe: String?): String? {
        // Unlike the other name columns, a missing team reads SEM_EQUIPE.
        return if (!hasAccessToEquipe) null else nomeEquipe ?: SEM_EQUIPE
    }

    /**
     * Long ids and String CNS values both route to the generic comparison below.
     */
    fun producoes(
        profLogadoId: Long?,
        profProducaoId: Long?,
        isGestorEstadual: Boolean,
        hasAccessEquipe: Boolean
    ): String? {
        return producoes<Long>(profLogadoId, profProducaoId, isGestorEstadual, hasAccessEquipe)
    }

    fun producoes(
        profLogadoCns: String?,
        profProducaoCns: String?,
        isGestorEstadual: Boolean,
        hasAccessEquipe: Boolean
    ): String? {
        return producoes<String>(profLogadoCns, profProducaoCns, isGestorEstadual, hasAccessEquipe)
    }

    /**
     * Null when the viewer is a state manager or has team access; otherwise equal identifiers mean
     * MINHAS_PRODUCOES, different ones MINHA_EQUIPE, and a missing one NAO_INFORMADO.
     */
    private fun <T : Comparable<T>> producoes(
        profLogado: T?,
        profProducao: T?,
        isGestorEstadual: Boolean,
        hasAccessEquipe: Boolean
    ): String? {
        return if (isGestorEstadual || hasAccessEquipe) {
            null
        } else {
            if (profLogado != null && profProducao != null) {
                if (profLogado == profProducao) {
                    TipoProducao.MINHAS_PRODUCOES.descricao
                } else {
                    TipoProducao.MINHA_EQUIPE.descricao
                }
            } else {
                NAO_INFORMADO
            }
        }
    }

    fun municipioNascimento(
        nacionalidadeId: Long,
        nomeMunicipioNascimento: String?,
        nomeUfNascimento: String?
    ): String {
        // Birthplace shows as "municipio - UF" only for Brazilian nationality with both names
        // present.
        return if (nacionalidadeId == NacionalidadeDbEnum.BRASILEIRA.id && nomeMunicipioNascimento != null && nomeUfNascimento != null) {
            "$nomeMunicipioNascimento - $nomeUfNascimento"
        } else {
            NAO_INFORMADO
        }
    }

    fun paisNascimento(nacionalidadeId: Long, nomePaisNascimento: String?): String {
        // Brazilian nationality always shows NOME_PAIS_BRASIL and ignores nomePaisNascimento;
        // foreign nationality uses the given name, and any other id gives NAO_INFORMADO.
        return when (nacionalidadeId) {
            NacionalidadeDbEnum.BRASILEIRA.id -> {
                NOME_PAIS_BRASIL
            }

            NacionalidadeDbEnum.ESTRANGEIRA.id -> {
                nomePaisNascimento ?: NAO_INFORMADO
            }

            else -> {
                NAO_INFORMADO
            }
        }
    }
}
