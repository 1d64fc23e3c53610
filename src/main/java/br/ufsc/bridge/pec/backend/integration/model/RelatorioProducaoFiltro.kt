package br.ufsc.bridge.pec.backend.integration.model

import br.ufsc.bridge.pec.backend.module.relatorio.enums.RelatorioFichasConfiguracaoEnum

import java.time.LocalDate

/**
 * Filter of a production report. The dim* fields hold DW dimension ids; they are filled in place
 * from the caller's lotação before the report runs.
 */
class RelatorioProducaoFiltro(
    var inicio: LocalDate? = null,
    var fim: LocalDate? = null,
    var tipoRelatorio: RelatorioFichasConfiguracaoEnum? = null,
    var producaoUsuario: NivelProducaoRelatorioEnum? = null,
    var dimMunicipio: Long? = null,
    var dimUnidadeSaude: Long? = null,
    var dimEquipe: Long? = null,
    var dimCbo: Long? = null,
    var dimsProfissionalHistoricoCns: List<Long>? = null,
)
