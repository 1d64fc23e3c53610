/*
 * Shared chunk size for beneficiary inserts, also the per-chunk offset step.
 */
@file:JvmName("ImportarArquivoBolsaFamiliaServiceKt")

package br.ufsc.bridge.pec.backend.module.bolsafamilia.service

const val BATCH_SIZE_IMPORTACAO = 20000
