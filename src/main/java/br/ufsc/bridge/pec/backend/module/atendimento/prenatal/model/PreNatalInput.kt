package br.ufsc.bridge.pec.backend.module.atendimento.prenatal.model

import br.gov.bradebex.esus.enums.TipoGravidezDbEnum
import br.gov.bradebex.esus.model.res.prenatal.FonteIdadeGestacionalEnum

/**
 * The pre-natal section of an individual attendance: the pregnancy data kept on the PreNatal
 * (type, whether planned, the source of the gestational age) and the data of this consultation
 * (uterine height and fetal heartbeats, saved as measurements; fetal movement and edema, saved on
 * the professional pre-natal record). Every field defaults to null.
 */
data class PreNatalInput(
    val tipoGravidez: TipoGravidezDbEnum? = null,
    val gravidezPlanejada: Boolean? = null,
    val fonteIdadeGestacional: FonteIdadeGestacionalEnum? = null,
    val alturaUterina: Int? = null,
    val batimentoCardiacoFetal: Int? = null,
    val batimentoCardiacoFetal2: Int? = null,
    val movimentacaoFetal: Boolean? = null,
    val tipoEdemaId: Long? = null,
)
