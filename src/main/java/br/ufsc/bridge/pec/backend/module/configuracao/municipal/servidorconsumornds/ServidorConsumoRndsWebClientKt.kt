package br.ufsc.bridge.pec.backend.module.configuracao.municipal.servidorconsumornds

/**
 * Form field names and grant value for the OAuth client-credentials token request.
 */
const val GRANT_TYPE_CLIENT_CREDENTIALS = "client_credentials"

const val GRANT_TYPE = "grant_type"

const val CLIENT_ID = "client_id"

const val CLIENT_SECRET = "client_secret"
