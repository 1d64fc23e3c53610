/*
 * Defines the single access rule shared by every allergy resolver field: the caller must hold the
 * resource and CBO grant required to view allergies.
 */
package br.ufsc.bridge.pec.backend.module.graphql.alergia.common

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.auth
import br.ufsc.bridge.pec.backend.common.cbo.AcessoCboGroup
import br.ufsc.bridge.pec.backend.common.cbo.TipoAcessoCboEnum
import br.ufsc.bridge.pec.backend.common.model.AcessoRecursosCbo
import br.ufsc.bridge.pec.backend.common.recursos.Resource
import br.ufsc.bridge.pec.backend.module.Resources

import graphql.schema.DataFetchingEnvironment

/**
 * Built once, this pairs the visualizarProntuario resource with the VISUALIZAR entry of the
 * allergy CBO group, so every check reuses the same requirement.
 */
private val accessToVisualizarAlergia = AcessoRecursosCbo(
    arrayOf<Resource>(Resources.visualizarProntuario),
    AcessoCboGroup.alergias[TipoAcessoCboEnum.VISUALIZAR]
)

/**
 * The authenticated context taken from the environment validates both parts of the rule together.
 */
fun checkAccessToAlergia(env: DataFetchingEnvironment) =
    auth(env).checkCboAndResources(accessToVisualizarAlergia)
