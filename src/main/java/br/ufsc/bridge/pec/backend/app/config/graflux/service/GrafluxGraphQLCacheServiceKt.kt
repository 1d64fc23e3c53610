package br.ufsc.bridge.pec.backend.app.config.graflux.service

/**
 * Number of entries put gathers before it reports a full batch.
 */
const val GRAFLUX_GRAPHQL_CACHE_SIZE = 100
