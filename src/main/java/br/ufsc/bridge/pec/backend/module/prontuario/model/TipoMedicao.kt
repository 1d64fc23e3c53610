/*
 * Maps each measurement type to a function that reads that type's value from a Medicao as a
 * nullable string.
 */
package br.ufsc.bridge.pec.backend.module.prontuario.model

import br.gov.bradebex.esus.model.res.Medicao
import br.ufsc.bridge.pec.backend.common.util.DateUtils

enum class TipoMedicao(val property: (Medicao) -> String?) {
    PESO(Medicao::getValorPeso),
    ALTURA(Medicao::getValorAltura),
    IMC(Medicao::getValorImc),
    PERIMETRO_CEFALICO(Medicao::getValorPerimetroCefalico),
    PERIMETRO_PANTURRILHA(Medicao::getPerimetroPanturrilha),
    CIRCUNFERENCIA_ABDOMINAL(Medicao::getValorCircunferenciaAbdominal),
    FREQUENCIA_CARDIACA(Medicao::getValorFrequenciaCardiaca),
    FREQUENCIA_RESPIRATORIA(Medicao::getValorFrequenciaRespiratoria),
    PRESSAO_ARTERIAL(Medicao::getValorPressaoArterial),
    TEMPERATURA(Medicao::getValorTemperatura),
    SATURACAO_O2(Medicao::getValorSaturacaoO2),
    GLICEMIA(Medicao::getValorGlicemia),
    /**
     * This is the only entry that does not use a plain getter: it passes the dum field through
     * DateUtils.parseDate so the result still fits the String? contract.
     */
    DUM( { medicao -> DateUtils.parseDate(medicao.dum) } ),
    ALTURA_UTERINA(Medicao::getValorAlturaUterina),
}
