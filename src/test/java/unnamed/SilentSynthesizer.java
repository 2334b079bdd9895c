package unnamed;

import javax.sound.midi.Instrument;
import javax.sound.midi.MidiChannel;
import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.Patch;
import javax.sound.midi.Receiver;
import javax.sound.midi.Soundbank;
import javax.sound.midi.Synthesizer;
import javax.sound.midi.Transmitter;
import javax.sound.midi.VoiceStatus;
import javax.sound.midi.spi.MidiDeviceProvider;

/**
 * Test stand-in for a sound device: a synthesizer that takes MIDI messages and plays nothing. The
 * test machines have no audio line, so Java's own synthesizer cannot open, the game's music never
 * starts and every key then waits on a new try. The pom makes this the default synthesizer for
 * the tests, so music starts as on a phone.
 */
public final class SilentSynthesizer implements Synthesizer {

    private static final Info INFO = new Info("Silent", "tests", "plays nothing", "1") {
    };

    private boolean open;

    /** Lists the silent synthesizer to javax.sound.midi (see META-INF/services). */
    public static final class Provider extends MidiDeviceProvider {
        public MidiDevice.Info[] getDeviceInfo() {
            return new MidiDevice.Info[] { INFO };
        }

        public MidiDevice getDevice(MidiDevice.Info info) {
            return new SilentSynthesizer();
        }
    }

    public Info getDeviceInfo() {
        return INFO;
    }

    public void open() {
        open = true;
    }

    public void close() {
        open = false;
    }

    public boolean isOpen() {
        return open;
    }

    public long getMicrosecondPosition() {
        return -1;
    }

    public int getMaxReceivers() {
        return -1;
    }

    public int getMaxTransmitters() {
        return 0;
    }

    public Receiver getReceiver() {
        return new Receiver() {
            public void send(MidiMessage message, long timeStamp) {
            }

            public void close() {
            }
        };
    }

    public java.util.List<Receiver> getReceivers() {
        return new java.util.ArrayList<Receiver>();
    }

    public Transmitter getTransmitter() {
        return null;
    }

    public java.util.List<Transmitter> getTransmitters() {
        return new java.util.ArrayList<Transmitter>();
    }

    public int getMaxPolyphony() {
        return 0;
    }

    public long getLatency() {
        return 0;
    }

    public MidiChannel[] getChannels() {
        return new MidiChannel[0];
    }

    public VoiceStatus[] getVoiceStatus() {
        return new VoiceStatus[0];
    }

    public boolean isSoundbankSupported(Soundbank soundbank) {
        return false;
    }

    public boolean loadInstrument(Instrument instrument) {
        return false;
    }

    public void unloadInstrument(Instrument instrument) {
    }

    public boolean remapInstrument(Instrument from, Instrument to) {
        return false;
    }

    public Soundbank getDefaultSoundbank() {
        return null;
    }

    public Instrument[] getAvailableInstruments() {
        return new Instrument[0];
    }

    public Instrument[] getLoadedInstruments() {
        return new Instrument[0];
    }

    public boolean loadAllInstruments(Soundbank soundbank) {
        return false;
    }

    public void unloadAllInstruments(Soundbank soundbank) {
    }

    public boolean loadInstruments(Soundbank soundbank, Patch[] patches) {
        return false;
    }

    public void unloadInstruments(Soundbank soundbank, Patch[] patches) {
    }
}
