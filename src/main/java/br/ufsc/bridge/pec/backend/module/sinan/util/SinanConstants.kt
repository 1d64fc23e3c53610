package br.ufsc.bridge.pec.backend.module.sinan.util

import br.ufsc.bridge.pec.backend.module.sinan.model.Cid10NotificavelSinanDto
import br.ufsc.bridge.pec.backend.module.sinan.model.TipoDataReferenciaSinanEnum
import br.ufsc.bridge.pec.model.sinan.enums.SituacaoAgravoSinanEnum

/** Valor utilizado quando não há informação de filiação. */
const val FILIACAO_SEM_INFORMACAO: String = "Sem informação"

/** Valor enviado em campos de número de endereço quando o paciente não possui número. */
const val NUMERO_SEM_NUMERO: String = "SN"

/** Valor enviado quando a ocupação não se aplica ao paciente. */
const val CODIGO_OCUPACAO_NAO_SE_APLICA: String = "777777"

/** Valor enviado quando o paciente nunca trabalhou. */
const val CODIGO_OCUPACAO_NUNCA_TRABALHOU: String = "999998"

/** Valor de CNAE enviado quando o paciente nunca trabalhou. */
const val CODIGO_CNAE_NUNCA_TRABALHOU: String = "99998"

/** Idade máxima, em anos, para classificar como não se aplica situações de gestação. */
const val IDADE_MAXIMA_GESTANTE_NAO_SE_APLICA: Int = 10

/** Idade máxima para classificar como não se aplica situações de escolaridade. */
const val IDADE_MAXIMA_ESCOLARIDADE_NAO_SE_APLICA: Int = 3

/** Idade máxima para classificar como não se aplica situações relacionadas ao trabalho. */
const val IDADE_MAXIMA_TRABALHO_NAO_SE_APLICA: Int = 5

/** Tamanho máximo aceito pelo SINAN para o nome do bairro. */
const val BAIRRO_MAX_LENGTH: Int = 15

/** Tamanho máximo aceito pelo SINAN para o nome do logradouro. */
const val LOGRADOURO_MAX_LENGTH: Int = 30

/** Mensagem utilizada quando o país do endereço não possui código correspondente no SINAN. */
const val MSG_PAIS_SEM_CORRESPONDENCIA_SINAN: String = "País sem correspondência no SINAN."

/** Mensagem utilizada quando a região administrativa não possui código correspondente no SINAN. */
const val MSG_REGIAO_ADMINISTRATIVA_SEM_CORRESPONDENCIA_SINAN: String = "Região administrativa sem correspondência no SINAN."

/** Código enviado quando o sinal/sintoma observado é "Assintomático". */
const val CODIGO_SINAL_SINTOMA_ASSINTOMATICO: String = "1"

/** Código enviado quando o sinal/sintoma observado representa as demais possibilidades. */
const val CODIGO_SINAL_SINTOMA_OUTRO: String = "2"

/**
 * CIDs-10 notificáveis no SINAN, indexados pelo id do CID-10, com a situação do agravo,
 * o tipo de data de referência e um indicador booleano por CID.
 */
val CIDS10_NOTIFICAVEIS_SINAN_MAP: Map<Long, Cid10NotificavelSinanDto> =
    mapOf(
        372L to Cid10NotificavelSinanDto("A930", "A93.0", SituacaoAgravoSinanEnum.SUSPEITO, TipoDataReferenciaSinanEnum.DATA_INICIO_SINTOMAS, true),
        415L to Cid10NotificavelSinanDto("B04", "B04", SituacaoAgravoSinanEnum.SUSPEITO, TipoDataReferenciaSinanEnum.DATA_INICIO_SINTOMAS, true),
        502L to Cid10NotificavelSinanDto("B333", "B33.3", SituacaoAgravoSinanEnum.CONFIRMADO, TipoDataReferenciaSinanEnum.DATA_DIAGNOSTICO, true),
        11920L to Cid10NotificavelSinanDto("Z205", "Z20.5", SituacaoAgravoSinanEnum.CONFIRMADO, TipoDataReferenciaSinanEnum.DATA_DIAGNOSTICO, false),
        11923L to Cid10NotificavelSinanDto("Z208", "Z20.8", SituacaoAgravoSinanEnum.CONFIRMADO, TipoDataReferenciaSinanEnum.DATA_DIAGNOSTICO, false),
        11932L to Cid10NotificavelSinanDto("Z226", "Z22.6", SituacaoAgravoSinanEnum.CONFIRMADO, TipoDataReferenciaSinanEnum.DATA_DIAGNOSTICO, true),
        11933L to Cid10NotificavelSinanDto("Z228", "Z22.8", SituacaoAgravoSinanEnum.CONFIRMADO, TipoDataReferenciaSinanEnum.DATA_DIAGNOSTICO, true),
        12546L to Cid10NotificavelSinanDto("B42", "B42", SituacaoAgravoSinanEnum.SUSPEITO, TipoDataReferenciaSinanEnum.DATA_INICIO_SINTOMAS, true),
        12703L to Cid10NotificavelSinanDto("D57", "D57", SituacaoAgravoSinanEnum.SUSPEITO, TipoDataReferenciaSinanEnum.DATA_DIAGNOSTICO, true),
        13575L to Cid10NotificavelSinanDto("R49", "R49", SituacaoAgravoSinanEnum.SUSPEITO, TipoDataReferenciaSinanEnum.DATA_INICIO_SINTOMAS, true),
    )
