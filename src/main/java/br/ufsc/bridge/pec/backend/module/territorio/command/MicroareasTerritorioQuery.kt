package br.ufsc.bridge.pec.backend.module.territorio.command

/**
 * File-private constant, visible only inside MicroareasTerritorioQuery.kt.
 */
private const val POLO_BASE_MICROAREA = "PB"
