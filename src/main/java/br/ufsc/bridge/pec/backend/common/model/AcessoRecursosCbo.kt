/*
 * Bundles an action's required resources with its allowed occupation groups. The secondary
 * constructors only gather one or more resources into the array.
 */
package br.ufsc.bridge.pec.backend.common.model

import br.ufsc.bridge.pec.backend.common.cbo.AcessoCboAuth
import br.ufsc.bridge.pec.backend.common.recursos.Resource

/**
 * What an action needs (AuthContext.checkCboAndResources): access to the resources and one of the
 * CBO groups. A missing CBO group (null) grants no CBO, so the check then always fails.
 */
class AcessoRecursosCbo(
    recursos: Array<out Resource>,
    cbo: Array<out AcessoCboAuth.AcessoCbo>?,
) {

    /**
     * Kept as the array given to the constructor, not a copy.
     */
    val recursos: Array<out Resource> = recursos

    val cbos: Array<out AcessoCboAuth.AcessoCbo> = cbo ?: emptyArray()

    /**
     * cbo comes after the vararg, so it must be passed by name: AcessoRecursosCbo(a, b, cbo = x)
     * gives recursos [a, b].
     */
    constructor(recurso: Resource, vararg outrosRecursos: Resource, cbo: Array<out AcessoCboAuth.AcessoCbo>?) :
        this(arrayOf(recurso, *outrosRecursos), cbo)

    constructor(recurso: Resource, accessGroups: Array<out AcessoCboAuth.AcessoCbo>?) : this(arrayOf(recurso), accessGroups)
}
