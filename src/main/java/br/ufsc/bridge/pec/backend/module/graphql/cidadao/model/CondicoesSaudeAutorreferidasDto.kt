/*
 * Holds one record of self-reported health conditions as an immutable data class with a required
 * id. Every other field is nullable and defaults to null, so a caller can build it from the id
 * plus named arguments, and null stays distinct from false.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cidadao.model

import br.ufsc.bridge.pec.model.enums.DoencaCardiacaAutorreferidoEnum
import br.ufsc.bridge.pec.model.enums.DoencaRespiratoriaAutorreferidoEnum
import br.ufsc.bridge.pec.model.enums.DoencaRinsAutorreferidoEnum
import br.ufsc.bridge.pec.model.enums.PesoAutorreferidoEnum

/**
 * Several yes/no flags sit beside a detail field, such as stDoencaCardiaca with doencaCardiaca or
 * stPlantasMedicinais with plantasMedicinais. Nothing here checks that they agree, so a detail may
 * be set while its flag is null or false. Equality, hashCode and copy cover every property, lists
 * included.
 */
data class CondicoesSaudeAutorreferidasDto(
    val id: Long,
    val stGestante: Boolean? = null,
    val maternidadeReferencia: String? = null,
    val autodenominacaoPeso: PesoAutorreferidoEnum? = null,
    val stAcamado: Boolean? = null,
    val stDomiciliar: Boolean? = null,
    val stFumante: Boolean? = null,
    val stUsoAlcool: Boolean? = null,
    val stUsoOutrasDrogas: Boolean? = null,
    val stPraticasComplementares: Boolean? = null,
    val stProblemaSaudeMental: Boolean? = null,
    val stHipertensaoArterial: Boolean? = null,
    val stDiabetes: Boolean? = null,
    val stCancer: Boolean? = null,
    val stDerrame: Boolean? = null,
    val stInfarto: Boolean? = null,
    val stHanseniase: Boolean? = null,
    val stTuberculose: Boolean? = null,
    val stDoencaCardiaca: Boolean? = null,

    val doencaCardiaca: List<DoencaCardiacaAutorreferidoEnum>? = null,
    val stProblemaRins: Boolean? = null,
    val doencaRins: List<DoencaRinsAutorreferidoEnum>? = null,
    val stDoencaRespiratoria: Boolean? = null,
    val doencasRespiratorias: List<DoencaRespiratoriaAutorreferidoEnum>? = null,
    val stInternacaoUltimos12Meses: Boolean? = null,
    val causaInternacaoUltimos12Meses: String? = null,
    val stPlantasMedicinais: Boolean? = null,
    val plantasMedicinais: String? = null,
    val condicaoSaude1: String? = null,
    val condicaoSaude2: String? = null,
    val condicaoSaude3: String? = null,

)
