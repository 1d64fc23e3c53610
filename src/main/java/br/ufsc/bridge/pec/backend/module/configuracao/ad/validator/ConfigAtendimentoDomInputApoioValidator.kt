package br.ufsc.bridge.pec.backend.module.configuracao.ad.validator

import br.ufsc.bridge.pec.backend.module.configuracao.ad.command.EquipeLoadQuery
import br.ufsc.bridge.pec.backend.module.configuracao.ad.command.HasNumeroMaximoRelacionamentosQuery
import br.ufsc.bridge.pec.backend.module.configuracao.ad.command.RelacionamentoAtencaoDomExistQuery
import br.ufsc.bridge.pec.model.enums.DescricaoTipoEquipeEnum
import org.springframework.stereotype.Component

/**
 * An EMAD related to the EMAP that supports it.
 */
@Component
class ConfigAtendimentoDomInputApoioValidator(
    equipeLoadQuery: EquipeLoadQuery,
    relacionamentoExistQuery: RelacionamentoAtencaoDomExistQuery,
    hasNumeroMaximoRelacionamentosQuery: HasNumeroMaximoRelacionamentosQuery,
) : ConfigAtendimentoDomRelacionamentoValidator(
    equipeLoadQuery,
    relacionamentoExistQuery,
    hasNumeroMaximoRelacionamentosQuery,
    DescricaoTipoEquipeEnum.EMAD,
    DescricaoTipoEquipeEnum.EMAP,
)
