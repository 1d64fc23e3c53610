/*
 * Holds fixed prescription templates for the medicines offered in the dengue flow, each built once
 * as a ReceitaMedicamentoSdcDto. Every nested object exposes one receita value, and Paracetamol
 * and Dipirona each split into COMPRIMIDO and GOTA forms, so callers choose the form by the nested
 * object they reference. Each template pairs a coded unit and route (the codigoLocal of the RNDS
 * enums) with a numeric dosage, interval and duration and a free-text patient instruction. Nothing
 * is computed at runtime beyond building the instruction strings.
 */
package br.ufsc.bridge.pec.backend.module.sdc.modules.dengue.constants

import br.gov.bradebex.esus.enums.TipoFrequenciaDbEnum
import br.gov.bradebex.esus.enums.UnidadeMedidaTempoDbEnum
import br.ufsc.bridge.pec.backend.module.rnds.rac.model.AplicacaoMedicamentoRndsEnum
import br.ufsc.bridge.pec.backend.module.rnds.rac.model.UnidadeMedidaRndsEnum
import br.ufsc.bridge.pec.backend.module.sdc.model.ReceitaMedicamentoSdcDto
import br.ufsc.bridge.pec.backend.util.removeLineBreaks

/**
 * Kotlin objects are singletons, so each receita below is created once, when its enclosing object
 * is first accessed, and every reader gets that same instance.
 */
object SdcPrescricaoMedicamentosDengueConstants {

    /**
     * Oral rehydration salts: one envelope, repeated at a 24 interval, over 5 days.
     */
    object Sais {
        /**
         * The instruction keeps the bracketed tokens HIDRATACAO_TOTAL and HIDRATACAO_SAIS as
         * literal text, since nothing in this object fills them in. The interval of 24 is what the
         * posologia text renders as "a cada 1 dia", which shows the interval counts hours.
         */
        val receita = ReceitaMedicamentoSdcDto(
            quantidadePrescrita = 5,
            orientacoesFarmaceuticas = """
                Dissolver o soro na quantidade de água (filtrada ou fervida previamente) que 
                orienta o fabricante na embalagem, pode ser armazenado na geladeira. Consumir 
                em até 24h, após descartar. Ingerir o volume total de [HIDRATACAO_TOTAL] de 
                hidratação diária, sendo [HIDRATACAO_SAIS] com Sais de Reidratação Oral (SRO), 
                nas primeiras 4 a 6 horas do dia. Incluir outros líquidos ao longo do dia. 
                Manter a hidratação com SRO até 24 a 48 horas após não ter mais febre.
             """.removeLineBreaks(),
            dosagem = "1",
            frequenciaAdministracao = UnidadeMedidaRndsEnum.ENVELOPE.codigoLocal,
            viaAdministracao = AplicacaoMedicamentoRndsEnum.ORAL.codigoLocal,
            intervaloMedicamento = 24,
            tipoFrequencia = TipoFrequenciaDbEnum.INTERVALO.id,
            duracao = 5,
            medicamento = "BR0268390",
            unidadeDeDuracao = UnidadeMedidaTempoDbEnum.DIAS,
            posologia = "1 envelope, a cada 1 dia",
        )
    }

    /**
     * Paracetamol comes in two forms with different dosages and units; both share the 4-hour
     * minimum interval quoted in their instructions.
     */
    object Paracetamol {

        /**
         * Tablet form, one tablet per dose.
         */
        object COMPRIMIDO {
            /**
             * The dosage string "1" combined with the COMPRIMIDO unit and the interval 4 gives the
             * posologia "1 comprimido, a cada 4 horas". The dosage is a String, while the interval
             * and duration are Ints.
             */
            val receita = ReceitaMedicamentoSdcDto(
                quantidadePrescrita = 5,
                orientacoesFarmaceuticas = """
                    Tomar 1 comprimido para alívio de dor ou febre. 
                    Repetir a dose apenas se necessário, respeitando 
                    intervalos mínimos de 4 em 4 horas. Duração máxima
                     de até 5 dias.
                    """.removeLineBreaks(),
                dosagem = "1",
                frequenciaAdministracao = UnidadeMedidaRndsEnum.COMPRIMIDO.codigoLocal,
                viaAdministracao = AplicacaoMedicamentoRndsEnum.ORAL.codigoLocal,
                intervaloMedicamento = 4,
                tipoFrequencia = TipoFrequenciaDbEnum.INTERVALO.id,
                duracao = 30,
                medicamento = "BR0267778",
                unidadeDeDuracao = UnidadeMedidaTempoDbEnum.DIAS,
                posologia = "1 comprimido, a cada 4 horas",
            )
        }

        /**
         * Drops form, three drops per dose.
         */
        object GOTA {
            /**
             * Only this instruction text is passed through trimIndent before removeLineBreaks.
             * trimIndent removes the shared leading indentation and the blank first and last lines
             * of the raw string. The other templates send their raw literal, with its indentation,
             * straight to removeLineBreaks.
             */
            val receita = ReceitaMedicamentoSdcDto(
                quantidadePrescrita = 5,
                orientacoesFarmaceuticas =
                    """
                        Tomar a dose recomendada para alívio de 
                        dor ou febre. Repetir a dose apenas se necessário, 
                        respeitando intervalos mínimos de 4 em 4 horas. 
                        Duração máxima de até 5 dias.
                    """.trimIndent().removeLineBreaks(),
                dosagem = "3",
                frequenciaAdministracao = UnidadeMedidaRndsEnum.GOTA.codigoLocal,
                viaAdministracao = AplicacaoMedicamentoRndsEnum.ORAL.codigoLocal,
                intervaloMedicamento = 4,
                tipoFrequencia = TipoFrequenciaDbEnum.INTERVALO.id,
                duracao = 2,
                medicamento = "BR0267777-1",
                unidadeDeDuracao = UnidadeMedidaTempoDbEnum.DIAS,
                posologia = "3 gotas, a cada 4 horas",
            )
        }
    }

    /**
     * Dipyrone in tablet and drops forms, both with a 6-hour interval.
     */
    object Dipirona {

        /**
         * Tablet form. The instruction allows 1 or 2 tablets per dose, but the stored dosage is
         * the lower value, 1.
         */
        object COMPRIMIDO {
            /**
             * With the interval 6 and the dosage "1", the posologia reads "1 comprimido, a cada 6
             * horas".
             */
            val receita = ReceitaMedicamentoSdcDto(
                quantidadePrescrita = 5,
                orientacoesFarmaceuticas = """
                Tomar 1 ou 2 comprimidos para alívio de dor ou febre. 
                Repetir a dose apenas se necessário, respeitando intervalos mínimos 
                de 6 em 6 horas. Duração máxima de até 5 dias.
                """.removeLineBreaks(),
                dosagem = "1",
                frequenciaAdministracao = UnidadeMedidaRndsEnum.COMPRIMIDO.codigoLocal,
                viaAdministracao = AplicacaoMedicamentoRndsEnum.ORAL.codigoLocal,
                intervaloMedicamento = 6,
                tipoFrequencia = TipoFrequenciaDbEnum.INTERVALO.id,
                duracao = 20,
                medicamento = "BR0267203",
                unidadeDeDuracao = UnidadeMedidaTempoDbEnum.DIAS,
                posologia = "1 comprimido, a cada 6 horas",
            )
        }

        /**
         * Drops form. The instruction gives a range of 15 to 35 drops per dose.
         */
        object GOTA {
            /**
             * The dosage "15" is the lower end of the 15 to 35 drop range in the instruction, and
             * the posologia is built from that minimum.
             */
            val receita = ReceitaMedicamentoSdcDto(
                quantidadePrescrita = 5,
                orientacoesFarmaceuticas = """ 
                     Tomar de 15 a 35 gotas para alívio de dor ou febre. 
                     Recomenda-se iniciar com a dose mínima e aumentar, 
                     se necessário, respeitando a dose máxima. Repetir 
                     a dose apenas se necessário, respeitando intervalos 
                     mínimos de 6 em 6 horas. Duração máxima de até 5 dias. 
                """.removeLineBreaks(),
                dosagem = "15",
                frequenciaAdministracao = UnidadeMedidaRndsEnum.GOTA.codigoLocal,
                viaAdministracao = AplicacaoMedicamentoRndsEnum.ORAL.codigoLocal,
                intervaloMedicamento = 6,
                tipoFrequencia = TipoFrequenciaDbEnum.INTERVALO.id,
                duracao = 4,
                medicamento = "BR0267205-1",
                unidadeDeDuracao = UnidadeMedidaTempoDbEnum.DIAS,
                posologia = "15 gotas, a cada 6 horas",
            )
        }
    }

    /**
     * Loratadine tablet, one per day.
     */
    object Loratadina {
        /**
         * The interval of 24 matches the instruction's limit of at most one tablet a day and gives
         * "a cada 24 horas".
         */
        val receita = ReceitaMedicamentoSdcDto(
            quantidadePrescrita = 5,
            orientacoesFarmaceuticas = """
                Tomar 1 comprimido para alívio de irritação ou 
                coceira na pele. Repetir a dose apenas se necessário, 
                respeitando no máximo 1 comprimido ao dia. Duração máxima 
                de até 5 dias.
                """.removeLineBreaks(),
            dosagem = "1",
            frequenciaAdministracao = UnidadeMedidaRndsEnum.COMPRIMIDO.codigoLocal,
            viaAdministracao = AplicacaoMedicamentoRndsEnum.ORAL.codigoLocal,
            intervaloMedicamento = 24,
            tipoFrequencia = TipoFrequenciaDbEnum.INTERVALO.id,
            duracao = 5,
            medicamento = "BR0273466",
            unidadeDeDuracao = UnidadeMedidaTempoDbEnum.DIAS,
            posologia = "1 comprimido, a cada 24 horas",
        )
    }

    /**
     * Dexchlorpheniramine tablet with a 6-hour interval. The instruction includes a drowsiness
     * warning.
     */
    object Dexclorfeniramina {
        /**
         * The fields follow the same pattern as the Dipirona tablet: dosage "1" with a 6-hour
         * interval.
         */
        val receita = ReceitaMedicamentoSdcDto(
            quantidadePrescrita = 5,
            orientacoesFarmaceuticas = """
                Tomar 1 comprimido para alívio de irritação ou 
                coceira na pele. Repetir a dose apenas se necessário, 
                respeitando intervalos mínimos de 6 em 6 horas. Pode causar
                 sonolência. Duração máxima de até 5 dias.
                """.removeLineBreaks(),
            dosagem = "1",
            frequenciaAdministracao = UnidadeMedidaRndsEnum.COMPRIMIDO.codigoLocal,
            viaAdministracao = AplicacaoMedicamentoRndsEnum.ORAL.codigoLocal,
            intervaloMedicamento = 6,
            tipoFrequencia = TipoFrequenciaDbEnum.INTERVALO.id,
            duracao = 20,
            medicamento = "BR0267645",
            unidadeDeDuracao = UnidadeMedidaTempoDbEnum.DIAS,
            posologia = "1 comprimido, a cada 6 horas",
        )
    }

    /**
     * Metoclopramide tablet with an 8-hour interval, to be taken 30 minutes before meals.
     */
    object Metoclopramida {
        /**
         * An interval of 8 gives "a cada 8 horas". The instruction text contains a double space
         * that is passed to removeLineBreaks as written.
         */
        val receita = ReceitaMedicamentoSdcDto(
            quantidadePrescrita = 5,
            orientacoesFarmaceuticas = """
                Tomar para 1 comprimido para alívio de náuseas
                 ou vômitos. Repetir a dose apenas se necessário, 
                respeitando intervalos mínimos de 8 em 8 horas.  Ingerir 
                com água 30 minutos antes das refeições. Duração máxima de
                 até 5 dias.
                """.removeLineBreaks(),
            dosagem = "1",
            frequenciaAdministracao = UnidadeMedidaRndsEnum.COMPRIMIDO.codigoLocal,
            viaAdministracao = AplicacaoMedicamentoRndsEnum.ORAL.codigoLocal,
            intervaloMedicamento = 8,
            tipoFrequencia = TipoFrequenciaDbEnum.INTERVALO.id,
            duracao = 15,
            medicamento = "BR0267312",
            unidadeDeDuracao = UnidadeMedidaTempoDbEnum.DIAS,
            posologia = "1 comprimido, a cada 8 horas",
        )
    }
}
