package br.ufsc.bridge.pec.backend.module.graphql.acesso.model

import br.ufsc.bridge.pec.backend.module.graphql.model.ActionDto

/** What the current access may do with another access (a lotação, an estágio): each allowed until a rule says no. */
class AcessoActions(
    var permissaoEdicao: ActionDto = ActionDto(),
    var permissaoExclusao: ActionDto = ActionDto(),
    var permissaoAtivacaoInativacao: ActionDto = ActionDto(),
)
