package br.ufsc.bridge.pec.backend.module.atividadecoletiva.validator

import br.ufsc.bridge.pec.backend.module.atividadecoletiva.model.AtividadeColetivaInput
import kotlin.reflect.KProperty1

// Property reference used by validateLocalidadeLotacoes
internal object ValidateLocalidadeLotacoes3LotacaoEnvolvidaIds : KProperty1<AtividadeColetivaInput, Set<Long>?> by AtividadeColetivaInput::lotacaoEnvolvidaIds
