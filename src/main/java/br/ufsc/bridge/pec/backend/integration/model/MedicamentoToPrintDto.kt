package br.ufsc.bridge.pec.backend.integration.model

import br.gov.bradebex.esus.enums.TipoReceita
import br.ufsc.bridge.pec.backend.integration.enums.ListaMedicamentoEnum
import java.time.LocalDate

/**
 * One prescribed medicine as the prescription's print (and the digital prescription) shows it. A medicine typed in by
 * hand (registroManual) has no catalogue category.
 */
data class MedicamentoToPrintDto(
    var principioAtivo: String? = null,
    var concentracao: String? = null,
    var formaFarmaceutica: String? = null,
    var unidadeFornecimento: String? = null,
    var codigoCatMat: String? = null,
    var posologia: String? = null,
    var quantidade: Int? = null,
    var viaAdministracao: String? = null,
    var usoContinuo: Boolean? = null,
    var dataInicioTratamento: LocalDate? = null,
    var dataFimTratamento: LocalDate? = null,
    var duracaoTratamento: String? = null,
    var dose: String? = null,
    var tipoFrequencia: String? = null,
    var frequenciaDose: String? = null,
    var doseUnica: Boolean? = null,
    var recomendacao: String? = null,
    var tipoReceita: TipoReceita? = null,
    var registroManual: Boolean = false,
    var categoria: ListaMedicamentoEnum? = null,
)
