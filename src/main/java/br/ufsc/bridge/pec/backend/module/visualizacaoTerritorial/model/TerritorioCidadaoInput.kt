package br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.model

import br.ufsc.bridge.pec.model.enums.IdentidadeGeneroDbEnum
import br.ufsc.bridge.pec.model.enums.NacionalidadeDbEnum
import br.ufsc.bridge.pec.model.enums.OrientacaoSexualDbEnum
import br.ufsc.bridge.pec.model.enums.RacaCorDbEnum
import br.ufsc.bridge.pec.model.enums.Sexo

/**
 * The citizens that the households of the territorial view must have one of.
 */
data class TerritorioCidadaoInput(
    val faixaEtaria: List<FaixaEtaria>? = null,
    val isCadastroAtualizadoMenosDeUmAno: Boolean? = null,
    val isCadastroRecusado: Boolean? = null,
    val sexo: Sexo? = null,
    val racaCor: List<RacaCorDbEnum>? = null,
    val etniaId: Long? = null,
    val identidadeGenero: List<IdentidadeGeneroDbEnum>? = null,
    val orientacaoSexual: List<OrientacaoSexualDbEnum>? = null,
    val escolaridadeId: Long? = null,
    val nacionalidade: NacionalidadeDbEnum? = null,
)
