/*
 * Builds dengue medication prescriptions by copying template receipts from
 * SdcPrescricaoMedicamentosDengueConstants and adjusting the dose, usage mode and recommendation
 * text for the citizen's age and the weight recorded in the last 24 hours. Each builder picks an
 * age or weight band and returns one of three things: a tailored copy, a copy flagged as not
 * automatable with a restriction reason when weight is missing, or null when no prescription
 * applies. The ADULTO and INFANTIL lambdas take an SdcInputModel, call these builders and group
 * the non-null results by symptom into PrescricaoSdcDto entries. The volume helpers turn the
 * computed hydration liters into rounded text for the oral rehydration salts.
 */
package br.ufsc.bridge.pec.backend.module.sdc.modules.dengue.utils

import br.ufsc.bridge.pec.backend.module.sdc.model.PrescricaoSdcDto
import br.ufsc.bridge.pec.backend.module.sdc.model.ReceitaMedicamentoSdcDto
import br.ufsc.bridge.pec.backend.module.sdc.model.SdcInputModel
import br.ufsc.bridge.pec.backend.module.sdc.modules.dengue.constants.SdcPrescricaoMedicamentosDengueConstants
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.util.removeLineBreaks

object PrescricoesDengueSdcUtil {
    /**
     * Restriction reason shared by the paracetamol and infant dipirona fallbacks; buildSais uses
     * its own message about the 24-hour weight window.
     */
    private val motivoRestricaoPrescricao = removeLineBreaks(
        "Não é possível selecionar este medicamento para prescrição automatizada, pois não há peso registrado para este " +
                "cidadão no dia do atendimento."
    )

    fun buildParacetamol(
        cidadaoIdadeEmAnos: Int,
        cidadaoIdadeEmDias: Int,
        pesoUltimas24Horas: Double?
    ): ReceitaMedicamentoSdcDto? {
        // Under 12 years, a missing weight gives the restricted copy and a present weight goes to
        // the weight-based branch, which can return null; from 12 years on, the fixed adult dose
        // is used and weight is ignored.
        return when {
            cidadaoIdadeEmAnos < 12 -> if (pesoUltimas24Horas == null) receitaRestritaParacetamol()
                else receitaInfantilParacetamol(cidadaoIdadeEmAnos, cidadaoIdadeEmDias, pesoUltimas24Horas)

            cidadaoIdadeEmAnos >= 12 -> receitaAdultoParacetamol()
            else -> receitaRestritaParacetamol()
        }
    }

    private fun receitaInfantilParacetamol(idadeAnos: Int, idadeDias: Int, peso: Double): ReceitaMedicamentoSdcDto? {
        // Truncates toward zero, so 8.9 kg becomes 8 for drop counting while the band checks still
        // use the exact weight.
        val pesoKg = peso.toInt()

        // Infants aged 28 days or less, and children with idadeAnos at 2 or more but idadeDias at
        // 28 or less, match neither branch and get null.
        return when {
            idadeDias > 28 && idadeAnos < 2 -> receitaLactenteParacetamol(pesoKg, peso)
            2 <= idadeAnos && idadeAnos < 12 -> receitaCriancaParacetamol(pesoKg, peso)
            else -> null
        }
    }

    private fun receitaLactenteParacetamol(pesoKg: Int, peso: Double): ReceitaMedicamentoSdcDto? {
        // Up to 5 kg caps the dose at 3 drops and uses a custom text; up to 10 kg caps it at 6 and
        // keeps the template text; above 10 kg the function returns null.
        val (limite, recomendacao) = when {
            peso <= 5 -> 3 to removeLineBreaks(
                """Tomar a dose recomendada para alívio de dor ou febre. 
                    |Repetir a dose apenas se necessário, respeitando intervalos 
                    |mínimos de 4 em 4 horas. Administrar ao máximo 5 doses ao dia. 
                    |Duração máxima de até 5 dias.""".trimMargin()
            )

            peso <= 10 -> 6 to null
            else -> return null
        }

        // One drop per whole kilogram, capped at the band limit: 4.6 kg gives min(4, 3) = 3 drops
        // and 8.2 kg gives min(8, 6) = 6 drops.
        val qtDose = minOf(pesoKg, limite)

        // A null recomendacao from the 10 kg band falls back to the template's own
        // recommendations; the usage text pluralizes "gota" only when the dose exceeds one.
        return SdcPrescricaoMedicamentosDengueConstants.Paracetamol.GOTA.receita.copy(
            recomendacoes = recomendacao ?: SdcPrescricaoMedicamentosDengueConstants.Paracetamol.GOTA.receita.recomendacoes,
            doseSolicitada = qtDose.toString(),
            modoUso = 2,
            modoUsoTexto = "$qtDose gota${if (qtDose > 1) "s" else ""}, a cada 4 horas",
        )
    }

    private fun receitaCriancaParacetamol(pesoKg: Int, peso: Double): ReceitaMedicamentoSdcDto? {
        val limite = 35
        // The weight band sets modoUso while the drop count still follows whole kilograms, so 18
        // kg gives 18 drops with modoUso 4 and 40 kg gives min(40, 35) = 35 drops with modoUso 7.
        val qtSolicitada = when {
            peso <= 20 -> 4
            peso <= 30 -> 6
            else -> 7
        }

        val qtDose = minOf(pesoKg, limite)

        return SdcPrescricaoMedicamentosDengueConstants.Paracetamol.GOTA.receita.copy(
            doseSolicitada = qtDose.toString(),
            modoUso = qtSolicitada,
            modoUsoTexto = "$qtDose gota${if (qtDose > 1) "s" else ""}, a cada 4 horas",
        )
    }

    private fun receitaAdultoParacetamol(): ReceitaMedicamentoSdcDto? {
        // Fixed 55-drop dose whatever the weight; the recommendation text states the 35 to 55 drop
        // range.
        return SdcPrescricaoMedicamentosDengueConstants.Paracetamol.GOTA.receita.copy(
            recomendacoes = removeLineBreaks(
                """Tomar de 35 a 55 gotas para alívio de dor ou febre. 
                |Repetir a dose apenas se necessário, respeitando intervalos mínimos 
                |de 4 em 4 horas. Não ultrapassar 5 tomadas no período de 24 horas. 
                |Duração máxima de até 5 dias.""".trimMargin()
            ),
            doseSolicitada = "55",
            modoUso = 11,
            modoUsoTexto = "55 gotas, a cada 4 horas",
        )
    }

    private fun receitaRestritaParacetamol(): ReceitaMedicamentoSdcDto? {
        // Keeps the template's dose fields and only marks the receipt as not automatable, with the
        // shared reason.
        return SdcPrescricaoMedicamentosDengueConstants.Paracetamol.GOTA.receita.copy(
            prescricaoAutomatizada = false,
            motivoRestricaoPrescricao = motivoRestricaoPrescricao,
        )
    }

    fun buildDipirona(
        cidadaoIdadeEmAnos: Int,
        cidadaoIdadeEmMeses: Int,
        pesoUltimas24Horas: Double?,
        infantil: Boolean
    ): ReceitaMedicamentoSdcDto? {
        // In the infant path, a null weight skips the let block and reaches the restricted copy
        // after the elvis. Ages outside 3 months to 12 years, or weights outside 5 to 45 kg,
        // return null straight from buildDipirona, because return inside the inline let is
        // non-local, so the restricted fallback is not used for them. The non-infant path ignores
        // weight and months.
        return if (infantil) {
            pesoUltimas24Horas?.let { peso ->
                if (cidadaoIdadeEmMeses >= 3 && cidadaoIdadeEmAnos < 13) {
                    // Triple of drops per dose, modoUso and maximum drops; the bands are
                    // half-open, so 20 kg falls in 16 to 24 and gives 5 drops, modoUso 2 and the
                    // text "Tomar de 5 a 15 gotas".
                    val (qtDose, qtSolicitada, doseMaxima) =
                        when {
                            peso >= 5.0 && peso < 9.0 -> Triple(2, 1, null)
                            peso >= 9.0 && peso < 16.0 -> Triple(3, 1, 10)
                            peso >= 16.0 && peso < 24.0 -> Triple(5, 2, 15)
                            peso >= 24.0 && peso < 31.0 -> Triple(8, 2, 20)
                            peso >= 31.0 && peso < 45.0 -> Triple(10, 3, 30)
                            else -> return null
                        }

                    SdcPrescricaoMedicamentosDengueConstants.Dipirona.GOTA.receita.copy(
                        recomendacoes = when {
                            // Only the 5 to 9 kg band has no per-dose maximum; its fixed text
                            // gives a 2 to 5 drop range and a 20-drop daily limit.
                            doseMaxima == null -> removeLineBreaks(
                                """Tomar de 2 a 5 gotas para alívio de dor ou febre. 
                                    |Recomenda-se iniciar com a dose mínima e aumentar, 
                                    |se necessário, respeitando a dose máxima. Repetir 
                                    |a dose apenas se necessário, respeitando intervalos 
                                    |mínimos de 6 em 6 horas. Dose máxima ao dia 20 
                                    |gotas. Duração máxima de até 5 dias.
                                """.trimMargin()
                            )

                            else -> removeLineBreaks(
                                """
                                    Tomar de $qtDose a $doseMaxima gotas para alívio de 
                                    dor ou febre. Recomenda-se iniciar com a dose mínima e aumentar, se 
                                    necessário, respeitando a dose máxima. Repetir a dose apenas se 
                                    necessário, respeitando intervalos mínimos de 6 em 6 horas. Duração 
                                    máxima de até 5 dias.
                                """.trimIndent()
                            )

                        },
                        doseSolicitada = qtDose.toString(),
                        modoUso = qtSolicitada,
                        modoUsoTexto = "$qtDose gotas, a cada 6 horas",
                    )
                } else return null
            } ?: SdcPrescricaoMedicamentosDengueConstants.Dipirona.GOTA.receita.copy(
                prescricaoAutomatizada = false,
                motivoRestricaoPrescricao = motivoRestricaoPrescricao,
            )
        } else {
            cidadaoIdadeEmAnos.buildDipironaAdulto()
        }
    }

    private fun Int.buildDipironaAdulto(): ReceitaMedicamentoSdcDto? {
        // Under 15 years the drop template is used; when isTrue yields null the elvis falls back
        // to the tablet template.
        return isTrue(this < 15) {
            SdcPrescricaoMedicamentosDengueConstants.Dipirona.GOTA.receita
        } ?: SdcPrescricaoMedicamentosDengueConstants.Dipirona.COMPRIMIDO.receita
    }

    /**
     * Converts liters to milliliters, rounds to tens and formats: 0.39 L gives "390 mL", 1.235 L
     * gives 1235 then 1240 and "1L 240 mL", and 0.9996 L gives 999 then 1000 and "1L".
     */
    private fun formatarVolume(volumeEmLitros: Double): String {
        val totalMililitros = converterLitrosParaMililitros(volumeEmLitros)
        val totalMililitrosArredondados = totalMililitros.arredondarParaDezenaMaisProxima()

        return when {
            totalMililitrosArredondados.isVolumePeloMenosUmLitro() ->
                totalMililitrosArredondados.formatarVolumeComLitrosEMililitros()

            else -> totalMililitrosArredondados.formatarApenasMililitros()
        }
    }

    private fun converterLitrosParaMililitros(litros: Double): Int {
        // toInt truncates, so fractions of a milliliter are dropped before rounding; the rounding
        // to tens then absorbs floating-point results that fall just below a whole value.
        return (litros * 1000).toInt()
    }

    private fun Int.isVolumePeloMenosUmLitro(): Boolean {
        return this >= 1000
    }

    private fun Int.formatarVolumeComLitrosEMililitros(): String {
        val litros = this.calcularLitros()
        val mililitrosRestantes = this.calcularMililitrosRestantes()

        return when {
            // An exact number of liters prints without a milliliter part, for example 2000 mL
            // gives "2L".
            mililitrosRestantes.hasNotMililitrosRestantes() -> "${litros}L"
            else -> "${litros}L $mililitrosRestantes mL"
        }
    }

    private fun Int.formatarApenasMililitros(): String = "$this mL"

    private fun Int.calcularLitros(): Int {
        return this / 1000
    }

    private fun Int.calcularMililitrosRestantes(): Int {
        return this % 1000
    }

    private fun Int.hasNotMililitrosRestantes(): Boolean = this == 0

    /**
     * Rounds half up to the nearest ten for non-negative values: 994 gives 990 and 995 gives 1000.
     */
    private fun Int.arredondarParaDezenaMaisProxima(): Int {
        val ultimoDigito = this % 10
        return when {
            ultimoDigito >= 5 -> this + (10 - ultimoDigito)
            else -> this - ultimoDigito
        }
    }

    fun buildSais(
        pesoUltimas24Horas: Double?,
        idadeEmMeses: Int,
        infantil: Boolean
    ): ReceitaMedicamentoSdcDto? {
        // Under 6 months no salts prescription is produced, whether or not a weight exists.
        return if (idadeEmMeses < 6) {
            null
        } else {
            pesoUltimas24Horas?.let { peso ->
                val razaoHidratacao: Double = if (infantil) {
                    when {
                        peso < 10 -> 0.13
                        peso < 20 -> 0.10
                        else -> 0.08
                    }
                } else {
                    0.06
                }

                val hidratacaoTotal = peso * razaoHidratacao
                // The salts portion equals the total for one third of the weight. For a 15 kg
                // child that is 1.5 L total ("1L 500 mL") and 0.5 L of salts ("500 mL"); for a 60
                // kg adult it is "3L 600 mL" total and "1L 200 mL" of salts.
                val hidratacaoSais = (peso / 3) * razaoHidratacao

                val hidratacaoTotalArredondada = formatarVolume(hidratacaoTotal)
                val hidratacaoSaisArredondada = formatarVolume(hidratacaoSais)

                // Children get a text built here; adults get the template text with its
                // [HIDRATACAO_TOTAL] and [HIDRATACAO_SAIS] placeholders replaced, so a template
                // without those markers passes through unchanged.
                val recomendacoesProcess: String = when {
                    infantil -> removeLineBreaks(
                        """
                            Dissolver o soro na quantidade de água (filtrada ou fervida previamente) que 
                            orienta o fabricante na embalagem, pode ser armazenado na geladeira. Consumir 
                            em até 24h, após descartar. Ingerir o volume total de $hidratacaoTotalArredondada 
                            de hidratação diária, sendo $hidratacaoSaisArredondada com Sais de Reidratação Oral 
                            (SRO), nas primeiras 4 a 6 horas do dia. Incluir outros líquidos ao longo do dia. Manter 
                            a hidratação com SRO até 24 a 48 horas após não ter mais febre.
                        """.trimIndent()
                    )

                    else -> SdcPrescricaoMedicamentosDengueConstants.Sais.receita.recomendacoes
                        .replace("[HIDRATACAO_TOTAL]", hidratacaoTotalArredondada)
                        .replace("[HIDRATACAO_SAIS]", hidratacaoSaisArredondada)
                }

                SdcPrescricaoMedicamentosDengueConstants.Sais.receita.copy(
                    recomendacoes = recomendacoesProcess
                )
            }
                ?: run {
                    val motivoRestricaoPrescricao =
                        "Não é possível automatizar a prescrição deste medicamento, pois não há registro de peso nas últimas 24 horas anteriores ao atendimento."

                    SdcPrescricaoMedicamentosDengueConstants.Sais.receita.copy(
                        prescricaoAutomatizada = false,
                        motivoRestricaoPrescricao = motivoRestricaoPrescricao,
                    )
                }
        }

    }

    fun buildMetoclopramida(cidadaoIdadeEmAnos: Int): ReceitaMedicamentoSdcDto? {
        // Only from 18 years is the template returned; for younger ages the callers' listOfNotNull
        // drops the result when isTrue gives null.
        return isTrue(cidadaoIdadeEmAnos >= 18) {
            SdcPrescricaoMedicamentosDengueConstants.Metoclopramida.receita
        }
    }

    /**
     * Always yields four symptom groups in a fixed order, and a group's list may be empty. The
     * paracetamol tablet template is always included unchanged, and dipirona follows the adult
     * path, so it depends only on age.
     */
    object ADULTO {
        val buildPrescricoes: (SdcInputModel) -> List<PrescricaoSdcDto> = { input ->
            val sais = buildSais(input.pesoUltimas24Horas, input.cidadaoIdadeEmMeses, false)
            val prescricaoReidratacaoOral = PrescricaoSdcDto("reidratação oral", listOfNotNull(sais))

            val dipirona = buildDipirona(
                cidadaoIdadeEmAnos = input.cidadaoIdadeEmAnos,
                cidadaoIdadeEmMeses = input.cidadaoIdadeEmMeses,
                pesoUltimas24Horas = input.pesoUltimas24Horas,
                infantil = false
            )
            val prescricaoDorOuFebre = PrescricaoSdcDto(
                "dor ou febre",
                listOfNotNull(
                    SdcPrescricaoMedicamentosDengueConstants.Paracetamol.COMPRIMIDO.receita,
                    dipirona
                )
            )

            val prescricaoIrritacaoOuCoceira = PrescricaoSdcDto(
                "irritação ou coceira na pele", listOfNotNull(
                    SdcPrescricaoMedicamentosDengueConstants.Loratadina.receita,
                    SdcPrescricaoMedicamentosDengueConstants.Dexclorfeniramina.receita
                )
            )

            val metoclopramida = buildMetoclopramida(input.cidadaoIdadeEmAnos)
            val prescricaoNauseasOuVomito =
                PrescricaoSdcDto("náuseas ou vômito", listOfNotNull(metoclopramida))

            listOf(
                prescricaoReidratacaoOral,
                prescricaoDorOuFebre,
                prescricaoIrritacaoOuCoceira,
                prescricaoNauseasOuVomito,
            )
        }
    }

    /**
     * Yields the rehydration and pain or fever groups; both entries are non-null, but their
     * medication lists can be empty when the age or weight rules give null.
     */
    object INFANTIL {
        val buildPrescricoes: (SdcInputModel) -> List<PrescricaoSdcDto> = { input ->
            val sais = buildSais(input.pesoUltimas24Horas, input.cidadaoIdadeEmMeses, true)
            val prescricaoReidratacaoOral = PrescricaoSdcDto("reidratação oral", listOfNotNull(sais))

            val paracetamol = buildParacetamol(
                cidadaoIdadeEmAnos = input.cidadaoIdadeEmAnos,
                cidadaoIdadeEmDias = input.cidadaoIdadeEmDias,
                pesoUltimas24Horas = input.pesoUltimas24Horas
            )
            val dipirona = buildDipirona(
                cidadaoIdadeEmAnos = input.cidadaoIdadeEmAnos,
                cidadaoIdadeEmMeses = input.cidadaoIdadeEmMeses,
                pesoUltimas24Horas = input.pesoUltimas24Horas,
                infantil = true
            )
            val prescricaoDorOuFebre = PrescricaoSdcDto("dor ou febre", listOfNotNull(
                paracetamol,
                dipirona
            ))

            listOfNotNull(
                prescricaoReidratacaoOral,
                prescricaoDorOuFebre,
            )
        }
    }
}
