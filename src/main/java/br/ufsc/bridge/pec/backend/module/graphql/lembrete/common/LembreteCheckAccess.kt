package br.ufsc.bridge.pec.backend.module.graphql.lembrete.common

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.auth
import br.ufsc.bridge.pec.backend.module.Resources

import graphql.schema.DataFetchingEnvironment

/**
 * Reminders belong to the record: they are read by whoever attends or views the record.
 */
fun DataFetchingEnvironment.checkAccessToLembrete() =
    auth().checkAccess(Resources.listaAtendimento.atendimento, Resources.visualizarProntuario)
