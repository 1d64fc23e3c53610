/*
 * Bundles a record id with the attendance facts for the sdc model: pregnancy and lactation, age,
 * problems, weight, BMI, lab and blood-pressure readings, care type, dates and permissions. Every
 * field except prontuarioId is wrapped in ValorSdc.
 */
package br.ufsc.bridge.pec.backend.module.sdc.model

import br.ufsc.bridge.pec.backend.module.atendimento.model.TipoAtendimentoProfissionalEnum
import br.ufsc.bridge.pec.backend.module.sdc.modules.dengue.model.GrupoDengueEnum
import br.ufsc.bridge.pec.model.enums.Sexo
import java.time.LocalDate

/**
 * As a data class it takes equals, hashCode, toString and copy from every listed property.
 * Nullable type arguments such as Double? let a wrapped value be absent. Age comes as three
 * separate counts, with no link between them enforced here.
 */
data class SdcInputModel(
    val prontuarioId: Long,

    val gestante: ValorSdc<Boolean>,
    val lactante: ValorSdc<Boolean>,
    val cidadaoIdadeEmAnos: ValorSdc<Int>,
    val cidadaoIdadeEmMeses: ValorSdc<Int>,
    val cidadaoIdadeEmDias: ValorSdc<Int>,
    val problemasRegistrados: ValorSdc<Set<ProblemaRegistradoSdc>>,
    val problemasDoProntuario: ValorSdc<Set<ProblemaRegistradoSdc>>,
    val pesoUltimas24Horas: ValorSdc<Double?>,
    val grupoDengue: ValorSdc<GrupoDengueEnum?>,
    val hasCboMedico: ValorSdc<Boolean>,
    val imcPreGestacional: ValorSdc<Double?>,
    val imcUltimas24Horas: ValorSdc<Double?>,
    val isRegistroTardio: ValorSdc<Boolean>,
    val podeAplicarConduta: ValorSdc<Boolean>,
    val isGravidezMultipla: ValorSdc<Boolean>,
    val isAtendimentoPreNatal: ValorSdc<Boolean>,
    val sexo: ValorSdc<Sexo?>,
    val colesterolTotalRecente: ValorSdc<Double?>,
    val pressaoArterialSistolicaRecente: ValorSdc<Int?>,
    val tipoAtendimento: ValorSdc<TipoAtendimentoProfissionalEnum?>,
    val procedimentosAutomaticosPermitidosParaCbo: ValorSdc<Set<String>>,
    val dataInicioAtendimentoProfissional: ValorSdc<LocalDate?>,
    val fci: ValorSdc<FciSdc?>,
    val isFumanteInformadoNoAtendimento: ValorSdc<Boolean?>,
    val podeAtualizarCadastroIndividual: ValorSdc<Boolean>,
)
